/*
 * Runs every test once per edition, with Robolectric building that edition's GIF screen and
 * checking it against the edition's catalog list. Tests open the screen through open or
 * openAtSecondGif and reach the save dialog by clicking the save button. Saved and shared files
 * are compared byte for byte with the raw resource the catalog names. The edition name also serves
 * as the expected folder and file name under external storage. Dialog clicks are followed by
 * idling the main looper, so work posted there runs before the assertions.
 */
package wink.gif.love;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import wink.gif.love.MitUtils.StoreLinks;

/**
 * The GIF screen of each edition: which GIF it shows, and its save, share and save dialog.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SavelActivityTest {

    /**
     * Each row holds the edition name, its SavelActivity class and its catalog ids; "{0}" makes
     * the name the test's display name, and the row's values become the constructor's arguments in
     * order.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> editions() {
        // The two catalogs use differently named getters, getGifs and getGifIds, but both return
        // ids in grid order, so gifs.get(1) is the GIF expected for position 1.
        return Arrays.asList(new Object[][] {
                {"GIF Love", wink.gif.love.activity.SavelActivity.class, wink.gif.love.data.GifCatalog.getGifs()},
                {"GIF Diwali", wink.gif.diwali.activity.SavelActivity.class,
                        wink.gif.diwali.data.GifCatalog.getGifIds()}});
    }

    /**
     * Names the save folder and the share file under external storage, e.g. "GIF Love" gives "GIF
     * Love/Image_<digits>.gif" and "GIF Love.gif".
     */
    private final String edition;
    private final Class<? extends Activity> savelActivity;
    /**
     * Tests read indexes 0 and 1, so each catalog needs at least two ids.
     */
    private final List<Integer> gifs;

    public SavelActivityTest(String edition, Class<? extends Activity> savelActivity, List<Integer> gifs) {
        this.edition = edition;
        this.savelActivity = savelActivity;
        this.gifs = gifs;
    }

    private Activity open(Intent intent) {
        // setup() drives the activity through create, start and resume to visible, so views exist
        // and click listeners are attached before a test touches them.
        return Robolectric.buildActivity(savelActivity, intent).setup().get();
    }

    private Activity openAtSecondGif() {
        // Position 1 is used rather than 0 so that a screen ignoring the extra and falling back to
        // the first GIF fails the checks.
        return open(new Intent().putExtra("position", 1));
    }

    private AlertDialog openSaveDialog(Activity activity) {
        activity.findViewById(R.id.btn_save).performClick();
        // Takes the most recent dialog, so the click must show it synchronously; the cast fails if
        // it is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private byte[] rawBytes(Activity activity, int resId) throws IOException {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = activity.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    private static int shownResId(Activity activity) {
        // Uses the resource id Robolectric recorded when the drawable was created, which
        // identifies the shown GIF without comparing pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.gif_final)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsCatalogGifAtPositionExtraOrFirstWithoutIt() {
        // The cast unboxes the id so both arguments are int; without it, assertEquals is ambiguous
        // between its long and Object overloads and does not compile.
        assertEquals((int) gifs.get(1), shownResId(openAtSecondGif()));
        // With no "position" extra, the screen must fall back to index 0.
        assertEquals((int) gifs.get(0), shownResId(open(new Intent())));
    }

    @Test
    public void saveWritesGifAndRegistersItOnlyAfterConfirmation() throws IOException {
        Activity activity = openAtSecondGif();
        File folder = new File(Environment.getExternalStorageDirectory(), edition);

        // The negative button cancels; the folder must still be absent afterwards, so even
        // creating it waits for confirmation.
        openSaveDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());

        openSaveDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel and the confirm, exactly one file must exist, proving only the confirm
        // wrote.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Matches names like Image_42.gif; the name is passed as the message so that a mismatch
        // reports it.
        assertTrue(saved[0].getName(), saved[0].getName().matches("Image_\\d+\\.gif"));
        assertArrayEquals(rawBytes(activity, gifs.get(1)), Files.readAllBytes(saved[0].toPath()));
        // Robolectric's resolver shadow records inserts rather than running a provider, which lets
        // the media registration be inspected.
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        // The DATA column must hold the absolute path of the file just written, tying the media
        // entry to that file.
        assertEquals(saved[0].getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/gif", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("GIF Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsGifFileAndShareTextThroughChooser() throws IOException {
        Activity activity = openAtSecondGif();
        // Sharing shows no dialog, so the started intent is read right after the click.
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(StoreLinks.SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared copy sits directly in the storage root, e.g. "GIF Diwali.gif", and is sent as
        // a file Uri.
        File shared = new File(Environment.getExternalStorageDirectory(), edition + ".gif");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(rawBytes(activity, gifs.get(1)), Files.readAllBytes(shared.toPath()));
    }

    @Test
    public void saveAndShareReportFailureWhenStorageIsUnusable() throws IOException {
        Activity activity = openAtSecondGif();
        // A regular file is made and then set as the storage root, so nothing that needs a
        // directory beneath it can be created.
        File notAFolder = new File(Environment.getExternalStorageDirectory(), "not a folder");
        assertTrue(notAFolder.createNewFile());
        // Changes what Environment.getExternalStorageDirectory returns for the rest of this test.
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());

        openSaveDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GIF Save Failed", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_share).performClick();
        // Null means nothing was started: a failed share must not open the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("GIF Share Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveDialogTextsUseAssetFont() {
        AlertDialog dialog = openSaveDialog(openAtSecondGif());
        for (int id : new int[] {R.id.txt_titleAlert, R.id.txt_titleMessage}) {
            TextView text = dialog.findViewById(id);
            // The typeface shadow keeps the name it was created from as the family name, so this
            // checks that both texts use that asset font.
            assertEquals("Typo Quik Bold_Demo.otf",
                    shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        }
    }
}
