/*
 * Shows the catalog GIFs in a two-column grid and opens SavelActivity for the tapped item.
 * onCreate sets up the banner ad, binds the RecyclerView and toolbar, and attaches GifAdapter only
 * when GifCatalog.getGifIds() is non-empty. The adapter keeps the catalog list it is given and
 * passes the tapped item's adapter position as the "position" extra. SavelActivity uses that extra
 * as an index back into the same catalog list.
 */
package wink.gif.diwali.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ibox.gif.easter.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

import wink.gif.diwali.data.GifCatalog;
import wink.gif.diwali.data.GifMetadata;

public class ViewActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    GifMetadata metadata;
    AdView adView;
    Activity activity;
    AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        adView = findViewById(R.id.adsview);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        // setupAds can run before initViews because it needs only adView, found just above.
        setupAds();
        initViews();

        layoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        // With an empty catalog no adapter is set and the grid stays empty.
        if(GifCatalog.getGifIds().size() != 0) {
            adapter = new GifAdapter(getApplicationContext(), GifCatalog.getGifIds());
            recyclerView.setAdapter(adapter);
        }

        setSupportActionBar(toolbar);
        // The navigation icon finishes this activity instead of starting a parent screen.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(android.support.v4.content.ContextCompat.getDrawable(this.getApplicationContext(),R.drawable.ester15));
            toolbar.setTitle("Good Morning");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_viewid);
        toolbar = findViewById(R.id.edit_toolbar);
    }

    private void setupAds(){
        // Loading depends on the isAdVisible resource; a failed load sets the banner GONE and a
        // successful one shows it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Inner, non-static class, so its click handler can call the enclosing activity's
     * startActivity and getApplicationContext.
     */
    public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {
        /**
         * Holds the list reference passed in, not a copy; getItemCount and bindItem read it
         * directly.
         */
        ArrayList<Integer> gifIds;
        Context context;

        public GifAdapter(Context context, ArrayList<Integer> gifIds) {
            this.context = context;
            this.gifIds = gifIds;
        }

        public GifViewHolder createItem(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, since RecyclerView attaches the row
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
            return new GifViewHolder(v);
        }

        public void bindItem(final GifViewHolder holder, int position) {
            // Runs for each position that comes into view, so a recycled holder gets its image and
            // click listener replaced on every rebind.
            holder.gifImage.setImageResource(gifIds.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(),SavelActivity.class);
                    // getAdapterPosition is read at click time, not the bound position, so it
                    // reflects the item's current place; it returns NO_POSITION (-1) while the
                    // item is being removed.
                    intent.putExtra("position",holder.getAdapterPosition());
                    startActivity(intent);
                }
            });

        }

        @Override
        public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(GifViewHolder holder, int position) {
            bindItem(holder, position);
        }


        @Override
        public int getItemCount() {
            return gifIds.size();
        }
        /**
         * Finds the row's GifImageView once per inflated row, so binding needs no further lookups.
         */
        public class GifViewHolder extends RecyclerView.ViewHolder {
            public GifImageView gifImage;

            public GifViewHolder(View v) {
                super(v);
                gifImage = v.findViewById(R.id.display_image);
            }
        }
    }
}
