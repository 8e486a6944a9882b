/*
 * Runs every test once per edition. It starts the grid screen as a launcher would, by finding the
 * launcher entry whose label matches the edition. It then checks the grid's columns and cells and
 * that tapping a cell opens the GIF screen. For both the grid screen and the GIF screen, it checks
 * the toolbar icon and the ad banner. startFromLauncher idles the main looper after setup, so work
 * posted during start has run before the grid is inspected.
 */
package wink.gif.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid screen of each edition, started from its launcher entry, and the toolbar and banner
 * that both screens share.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ViewActivityTest {

    /**
     * Each row holds the launcher label, the grid activity, the GIF activity and the catalog ids;
     * the label both names the test and selects the launcher entry.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> editions() {
        return Arrays.asList(new Object[][] {
                {"GIF Love", wink.gif.love.activity.ViewActivity.class,
                        wink.gif.love.activity.SavelActivity.class, wink.gif.love.data.GifCatalog.getGifs()},
                {"GIF Diwali", wink.gif.diwali.activity.ViewActivity.class,
                        wink.gif.diwali.activity.SavelActivity.class, wink.gif.diwali.data.GifCatalog.getGifIds()}});
    }

    /**
     * Must equal the launcher entry's loaded label exactly, or startFromLauncher throws.
     */
    private final String label;
    private final Class<? extends Activity> viewActivity;
    private final Class<? extends Activity> savelActivity;
    private final List<Integer> gifs;

    public ViewActivityTest(String label, Class<? extends Activity> viewActivity,
                            Class<? extends Activity> savelActivity, List<Integer> gifs) {
        this.label = label;
        this.viewActivity = viewActivity;
        this.savelActivity = savelActivity;
        this.gifs = gifs;
    }

    /** Starts the activity whose launcher entry carries this edition's label, as a launcher would. */
    private Activity startFromLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // setPackage limits the query to activities of the app under test.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Entries are tried in the order the package manager returns them, and the first one whose
        // label matches wins.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            if (label.equals(info.loadLabel(packageManager).toString())) {
                // The class comes from the manifest entry rather than from viewActivity, so the
                // first test can prove that the launcher entry points at the grid screen.
                Intent intent = new Intent(launcher).setClassName(context, info.activityInfo.name);
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        // Reached when no entry matches, e.g. a misspelt label or an edition with no launcher
        // entry.
        throw new AssertionError("no launcher entry labelled " + label);
    }

    @Test
    public void launcherStartsTwoColumnGridOfEveryCatalogGif() throws Exception {
        Activity activity = startFromLauncher();
        assertEquals(viewActivity, activity.getClass());
        RecyclerView grid = activity.findViewById(R.id.recycler_viewid);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // getChildCount counts only cells that are laid out, so this holds only while every
        // catalog cell fits on screen; with three GIFs, three children are expected.
        assertEquals(gifs.size(), grid.getChildCount());
        for (int i = 0; i < gifs.size(); i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.display_image);
            // Cell i must show catalog id i, so grid order follows catalog order; the cast selects
            // the int overload.
            assertEquals((int) gifs.get(i), shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingSecondCellOpensSavelActivityAtPositionOne() throws Exception {
        Activity activity = startFromLauncher();
        RecyclerView grid = activity.findViewById(R.id.recycler_viewid);
        // Child 1 is the second cell; the -1 default below would reveal a missing "position"
        // extra.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(savelActivity.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
    }

    @Test
    public void toolbarNavigationIconFinishesEachScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(viewActivity, savelActivity)) {
            // Each screen is built directly with a default intent, not through the launcher.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.edit_toolbar);
            assertEquals(R.drawable.ester15, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
            // The navigation button is reached as an ImageButton child of the toolbar, and every
            // such child is clicked.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            // The screen's simple name is the message, so a failure shows which screen did not
            // finish.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void bannerHiddenWithoutAdAndShownOnceOneLoads() {
        for (Class<? extends Activity> screen : Arrays.asList(viewActivity, savelActivity)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // AdView.loadAd posts onAdFailedToLoad to the main looper, so idling delivers any load
            // failure before the banner's visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            AdView banner = activity.findViewById(R.id.adsview);
            assertEquals(screen.getSimpleName(), View.GONE, banner.getVisibility());
            // Simulates a successful load by calling the listener directly; if the screen set no
            // listener, getAdListener returns null and this throws NullPointerException.
            banner.getAdListener().onAdLoaded();
            assertEquals(screen.getSimpleName(), View.VISIBLE, banner.getVisibility());
        }
    }
}
