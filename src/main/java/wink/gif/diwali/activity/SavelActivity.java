/*
 * Shows one catalog GIF, picked by the "position" extra, with a save button and a share button.
 * onCreate binds the views, starts the banner ad, then reads the index and sets resourceId, which
 * saveGif and shareGif later open as the raw resource to copy. Save first asks for confirmation in
 * a custom dialog, then writes a file named from the current time and registers it with
 * MediaStore. Share copies the same resource to one fixed file and hands it to a chooser. The
 * toolbar's navigation icon closes the screen.
 */
package wink.gif.diwali.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ibox.gif.easter.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import pl.droidsonroids.gif.GifImageView;

import wink.gif.diwali.data.GifCatalog;
import wink.gif.diwali.data.GifMetadata;
import wink.gif.love.MitUtils.StoreLinks;

public class SavelActivity extends AppCompatActivity implements View.OnClickListener {
    GifImageView gifView;
    ImageView saveButton;
    ImageView shareButton;
    Toolbar toolbar;
    GifMetadata metadata;
    AdView adView;
    Activity activity;
    AdRequest adRequest;

    /**
     * Raw resource ID of the shown GIF; it is set only when the catalog is non-empty, and stays 0
     * otherwise.
     */
    int resourceId;
    /**
     * Index into GifCatalog.getGifIds(), sent by ViewActivity's grid as the tapped adapter
     * position; it defaults to 0 when the extra is absent.
     */
    int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // initViews has to run first, since it fills gifView and toolbar, used below, and wires
        // both button listeners.
        initViews();
        adView = findViewById(R.id.adsview);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        // adView and adRequest are assigned just above because setupAds reads both.
        setupAds();


        Intent intent = getIntent();
        if(intent != null)
        {
            // position must be a valid index into the catalog list, or the get call below throws.
            position = intent.getIntExtra("position",0);
        }

        // With an empty catalog the GIF view stays blank and resourceId stays 0.
        if(GifCatalog.getGifIds().size() != 0) {
            resourceId = GifCatalog.getGifIds().get(position);
            gifView.setImageResource(resourceId);
        }

        setSupportActionBar(toolbar);
        // Runs only when setSupportActionBar produced an action bar; the navigation listener
        // finishes this activity rather than starting a parent screen.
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

    private void setupAds(){
        // Ads load only when the isAdVisible boolean resource is true. The listener shows the
        // banner on success and sets it GONE on failure, so a failed ad takes no layout space.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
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

    private void initViews() {
        gifView = findViewById(R.id.gif_final);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        toolbar = findViewById(R.id.edit_toolbar);
        // Both buttons route to this activity's onClick, which dispatches on the view ID.
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    /**
     * Copies the current raw resource to a new file under "GIF Diwali" on external storage and
     * registers it with MediaStore. Any failure is logged and shown in a failure toast.
     */
    private void saveGif() {
        try {
            File imageDirectory;
            if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                imageDirectory = new File(Environment.getExternalStorageDirectory() + "/GIF Diwali");
            } else {
                imageDirectory = new File(Environment.getExternalStorageDirectory() + "/GIF Diwali");
            }

            boolean success = true;
            // If mkdirs fails, nothing is written and the user gets the failure toast.
            if (!imageDirectory.exists()) {
                success = imageDirectory.mkdirs();
            }
            if (success) {
                Calendar now = Calendar.getInstance();

                // The name takes the current time in milliseconds, as in Image_<millis>.gif; if
                // that file already exists, createNewFile returns false and FileOutputStream
                // overwrites it.
                File imageFile = new File(imageDirectory.getAbsolutePath() + File.separator + "Image_" + now.getTimeInMillis() + ".gif");
                imageFile.createNewFile();

                // Copy the raw GIF resource byte by byte into memory, then write it out
                try (InputStream inputStream = getResources().openRawResource(resourceId);
                     FileOutputStream fops = new FileOutputStream(imageFile)) {
                    BufferedInputStream bis = new BufferedInputStream(inputStream);
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    // Reads one byte at a time until read returns -1 at end of stream, holding the
                    // whole GIF in memory before writing it, so a large GIF can raise
                    // OutOfMemoryError, caught below.
                    for (int result = bis.read(); result != -1; result = bis.read()) {
                        buf.write(result);
                    }
                    fops.write(buf.toByteArray());
                    fops.flush();
                }
                // Register the saved file with the media store so it shows up in galleries
                ContentValues values = new ContentValues();
                // DATA holds the absolute file path; the Uri returned by insert is not kept.
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Toast.makeText(this, "GIF Save Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareGif() {
        // Every share writes to the same fixed file at the storage root, replacing the previous
        // share's copy.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path,"GIF Diwali.gif");
        try {
            // Copies in chunks of up to 512000 bytes; read returns the count actually read, so
            // each write covers only buffer[0, read).
            byte[] buffer = new byte[512000];
            try (InputStream input = getResources().openRawResource(resourceId);
                 FileOutputStream fos = new FileOutputStream(file)) {
                int read = input.read(buffer);
                while (read != -1) {
                    fos.write(buffer, 0, read);
                    read = input.read(buffer);
                }
            }
        } catch (IOException e) {
            // A failed copy leaves nothing whole to share, so the chooser is not opened.
            Toast.makeText(this, "GIF Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, StoreLinks.SHARE_TEXT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Share GIF"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Save goes through a confirmation dialog built from a custom layout with its
                // checkbox hidden; only the SAVE button calls saveGif, which runs on the main
                // thread before the dialog is dismissed.
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertStyle);
                View layoutView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                CheckBox dialogCheckBox = layoutView.findViewById(R.id.chk_deletecreation);
                final TextView title = layoutView.findViewById(R.id.txt_titleAlert);
                final TextView message = layoutView.findViewById(R.id.txt_titleMessage);
                title.setText(R.string.native_confirmationtitle);
                message.setText(R.string.native_savemessage);
                dialogCheckBox.setVisibility(View.GONE);
                dialogBuilder.setView(layoutView);
                // Not cancelable, so a back press or an outside tap does not close it; the user
                // must pick SAVE or CANCEL.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        saveGif();
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                break;
            case R.id.btn_share:
                // Share runs at once, with no confirmation step.
                shareGif();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
