/*
 * Shows one GIF from the shared catalog on its own screen and lets the user save it to a public
 * folder or share it. The catalog index arrives as the "position" extra and is resolved through
 * GifCatalog into a raw resource id kept in gifResId. Both saveGif and shareGif copy that raw
 * resource to external storage. Saving first asks for confirmation in a dialog, while sharing
 * copies to a fixed file and opens a chooser. A banner ad loads only when the isAdVisible resource
 * flag is set.
 */
package wink.gif.love.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

import wink.gif.love.data.GifCatalog;
import wink.gif.love.data.GifSource;
import wink.gif.love.MitUtils.StoreLinks;

public class SavelActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView shareButton, saveButton;
    GifImageView gifView;
    /**
     * Raw resource id of the GIF on screen; it stays 0 when the catalog is empty, because onCreate
     * then never assigns it.
     */
    int gifResId;
    /**
     * Catalog index taken from the launching intent; it is 0 when there is no intent or no
     * "position" extra.
     */
    int position = 0;
    Toolbar toolbar;
    GifSource gifSource;

    //Ads
    Activity activity;
    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Must follow setContentView, since findViewById searches the inflated layout; the toolbar
        // bound here is configured further down.
        initViews();

        //Ads
        adView = findViewById(R.id.adsview);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        setupAds();

        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("position", 0);
        }
        // With an empty catalog the image view keeps whatever the layout shows. Example: position
        // 3 picks the fourth id in GifCatalog's list.
        if (GifCatalog.getGifs().size() != 0) {
            gifResId = GifCatalog.getGifs().get(position);
            gifView.setImageResource(gifResId);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ester15));
            toolbar.setTitle("Good Morning");
            // The navigation icon simply finishes this screen and returns to whatever launched it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }



    /**
     * Loads the banner only when the isAdVisible boolean resource is true; otherwise the ad view
     * keeps its layout visibility. The listener hides the view on a failed load and shows it once
     * an ad arrives.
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

    private void initViews() {
        gifView = findViewById(R.id.gif_final);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        toolbar = findViewById(R.id.edit_toolbar);
        // Both buttons go to onClick below, which tells them apart by view id.
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }




    /**
     * method to save the Gifs
     */
    private void saveGif() {
        // Writes a timestamped copy into the GIF Love folder and registers it with the media store
        // so gallery apps can list it.
        try {
            File imageDirectory;
            if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                imageDirectory = new File(Environment.getExternalStorageDirectory() + "/GIF Love");
            } else {
                imageDirectory = new File(Environment.getExternalStorageDirectory() + "/GIF Love");
            }

            boolean success = true;
            // mkdirs runs only when the folder is missing; if it fails, nothing is written and a
            // failure toast appears.
            if (!imageDirectory.exists()) {
                success = imageDirectory.mkdirs();
            }
            if (success) {
                Calendar now = Calendar.getInstance();

                // The current time in milliseconds keeps names distinct between saves, giving
                // names of the form Image_<millis>.gif.
                File imageFile = new File(imageDirectory.getAbsolutePath() + File.separator + "Image_" + now.getTimeInMillis() + ".gif");
                imageFile.createNewFile();
                try (InputStream inputStream = getResources().openRawResource(gifResId);
                     FileOutputStream fos = new FileOutputStream(imageFile)) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    // The whole GIF is collected in memory before it is written, which is why
                    // OutOfMemoryError is caught separately below.
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                    int current = 0;
                    // read returns one byte as 0–255 and returns -1 only at end of stream.
                    while ((current = bufferedInputStream.read()) != -1) {
                        byteBuffer.write(current);
                    }
                    fos.write(byteBuffer.toByteArray());
                    fos.flush();
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                // DATA holds the absolute path, so the new media store row points at the file just
                // written.
                values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // The toast is shown only after the file is written and registered; any failure
                // above shows the failure toast instead.
                Toast.makeText(SavelActivity.this, "GIF Save Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SavelActivity.this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(SavelActivity.this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SavelActivity.this, "GIF Save Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /*
        method to share the Gifs
     */
    private void shareGif() {
        // Copies the GIF to a single fixed file, "GIF Love.gif" at the storage root, so each share
        // overwrites the previous one.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(filePath, "GIF Love" + ".gif");
        try {

            // The buffer is 500 KB. read reports how many bytes it filled, so only that many are
            // written, and -1 ends the loop.
            byte[] buffer = new byte[1024 * 500];
            try (InputStream in = getResources().openRawResource(gifResId);
                 FileOutputStream out = new FileOutputStream(file)) {
                int size = in.read(buffer);
                while (size != -1) {
                    out.write(buffer, 0, size);
                    size = in.read(buffer);
                }
            }
        } catch (IOException e) {
            // Without a whole copy there is nothing to share, so the chooser is not opened.
            Toast.makeText(SavelActivity.this, "GIF Share Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // A wildcard image type plus both EXTRA_TEXT and EXTRA_STREAM lets the receiving app take
        // the file and the store text together.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        share.putExtra(Intent.EXTRA_TEXT, StoreLinks.SHARE_TEXT);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share GIF"));
    }

    @Override
    public void onClick(View view) {
        // Share runs immediately, while save goes through a confirmation dialog first.
        switch (view.getId()) {
            case R.id.btn_share:
                shareGif();
                break;
            case R.id.btn_save:
                AlertDialog.Builder dialogBuilder;
                dialogBuilder = new AlertDialog.Builder(SavelActivity.this, R.style.AlertStyle);
                LayoutInflater layoutInflater = LayoutInflater.from(SavelActivity.this);
                // Inflated with a null parent because the dialog supplies its own container for
                // the view.
                final View layoutView = layoutInflater.inflate(R.layout.native_dialoglayout, null);
                CheckBox dialogCheckBox = layoutView.findViewById(R.id.chk_deletecreation);
                TextView title = layoutView.findViewById(R.id.txt_titleAlert);
                TextView message = layoutView.findViewById(R.id.txt_titleMessage);
                title.setText(R.string.native_confirmationtitle);
                message.setText(R.string.native_savemessage);
                // The shared dialog layout carries a checkbox that this confirmation does not use.
                dialogCheckBox.setVisibility(View.GONE);
                dialogBuilder.setView(layoutView);
                // Not cancelable, so only the SAVE or CANCEL button can close it.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // saveGif runs on the main thread and finishes, with its toast, before the
                        // dialog is dismissed.
                        saveGif();
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.show();
                break;
        }
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
