/*
 * Shows every GIF in the shared catalog as a two-column grid and opens SavelActivity for the
 * tapped one. onCreate binds the views, starts the optional banner ad, then builds the grid.
 * ImageAdapter maps each list position to a raw resource id and passes that position as the
 * "position" extra that SavelActivity reads back. With an empty catalog no adapter is set, so the
 * grid stays empty.
 */
package wink.gif.love.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import wink.gif.love.data.GifCatalog;
import wink.gif.love.data.GifSource;

public class ViewActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Stays null when the catalog is empty, since onCreate then creates no adapter.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    GifSource gifSource;

    //Ads
    Activity activity;
    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        //Ads
        adView = findViewById(R.id.adsview);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        setupAds();

        // Must run before the layout manager is attached, as recyclerView is null until bound.
        bindViews();
        // Span count 2 puts items 0 and 1 in the first row, items 2 and 3 in the second, and so
        // on.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        if (GifCatalog.getGifs().size() != 0) {
            adapter = new ImageAdapter(getApplicationContext(), GifCatalog.getGifs());
            recyclerView.setAdapter(adapter);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ester15));
            toolbar.setTitle("Good Morning");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }


    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_viewid);
        toolbar = findViewById(R.id.edit_toolbar);
    }



    /**
     * Same ad handling as the save screen: a load happens only when isAdVisible is true, and the
     * listener toggles visibility on success or failure.
     */
    private void setupAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }



    /**
     * An inner class, so its click handler can call the activity's startActivity and
     * getApplicationContext directly.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.GifViewHolder> {

        Context context;
        ArrayList<Integer> images;

        public ImageAdapter(Context context, ArrayList<Integer> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public GifViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still gives the row correct layout params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item, viewGroup, false);
            return new GifViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GifViewHolder holder, int position) {
            holder.gifImage.setImageResource(images.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), SavelActivity.class);
                    // The position is read at click time rather than captured at bind time, so a
                    // recycled holder reports its current slot. It must match GifCatalog's index,
                    // which SavelActivity uses to look up the id.
                    intent.putExtra("position", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the list passed in, so it matches the catalog list given in
            // onCreate.
            return images.size();
        }

        public class GifViewHolder extends RecyclerView.ViewHolder {

            public GifImageView gifImage;

            public GifViewHolder(View itemView) {
                super(itemView);
                gifImage = itemView.findViewById(R.id.display_image);
            }
        }
    }
}
