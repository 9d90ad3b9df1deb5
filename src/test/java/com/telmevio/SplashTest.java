/*
 * Exercises MainActivity, the splash. The tests cover loading categories from the server, parsing
 * and storing them, requesting storage permission, and reporting failures by toast. They also
 * check that after five seconds it starts Psxons_Activity and finishes. Results are read back
 * through the static lists list, stored_arr_cat and links_arr.
 */
package com.telmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.telmevio.activities.MainActivity;
import com.telmevio.activities.Psxons_Activity;
import com.telmevio.models.Model_One;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void serve() throws Exception {
        AppRun.serve();
    }

    /**
     * Maps models to their category names so that lists compare as plain strings in order.
     */
    private static List<String> names(ArrayList<Model_One> list) {
        List<String> names = new ArrayList<>();
        for (Model_One one : list) {
            names.add(one.getCat_name());
        }
        return names;
    }

    @Test
    public void loadsStoresAndHandsOverAfterFiveSeconds() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the splash logs exactly one line under the "Ads" tag.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        // The load runs off the main thread; waitFor idles the looper until stored_arr_cat has
        // been filled.
        AppRun.waitFor(() -> !MainActivity.stored_arr_cat.isEmpty());
        assertEquals(Arrays.asList("Local", "World", "Science"), names(MainActivity.list));
        assertEquals(names(MainActivity.list), names(MainActivity.stored_arr_cat));
        // links_arr follows the order of list, so index 1 is World's URL on the stub server.
        assertEquals(AppRun.server.url("/category/world"), MainActivity.links_arr.get(1).getCat_url());

        // Moving the main looper's clock forward five seconds fires the delayed hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Psxons_Activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void parsingCutsBreaksUnescapesSlashesAndSkipsCategoriesWithoutUrl() throws Exception {
        // Going offline keeps a network load from overwriting the lists that func fills below.
        AppRun.offline();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three categories: one with no URL; one whose name and URL contain <br/> and whose
        // slashes reach the app as \/ after JSON decoding; and a plain one.
        splash.func("[{\"category_name\": \"Broken\"},"
                + "{\"category_name\": \"Arts<br/>Culture\", \"category_url\": \"http:\\\\/\\\\/x\\\\/arts<br/>y\"},"
                + "{\"category_name\": \"Sport\", \"category_url\": \"http://x/sport\"}]");
        // Broken has no URL, so it is dropped, and "Arts<br/>Culture" is cut at the break to
        // "Arts".
        assertEquals(Arrays.asList("Arts", "Sport"), names(MainActivity.list));
        assertEquals("http://x/arts", MainActivity.links_arr.get(0).getCat_url());
        assertEquals(Arrays.asList("Arts", "Sport"), names(MainActivity.stored_arr_cat));
    }

    @Test
    public void serverErrorRefusalAndOfflineToast() throws Exception {
        // A path the stub server does not serve, so it answers with an error status.
        System.setProperty("telmevio.categories_url", AppRun.server.url("/missing/"));
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitFor(() -> "ERROR in Categories".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the earlier toast so the next wait cannot pass on the first message.
        ShadowToast.reset();
        // A server that refuses with 403 must toast the same message as a missing path.
        System.setProperty("telmevio.categories_url", AppRun.forbidden());
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitFor(() -> "ERROR in Categories".equals(ShadowToast.getTextOfLatestToast()));

        AppRun.offline();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The offline check happens without waiting: the toast is already there right after setup.
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForStoragePermissionAndToastsTheAnswer() {
        AppRun.offline();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Exactly one permission is requested, WRITE_EXTERNAL_STORAGE.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Feeds each answer back through the activity's callback with the same request code; both
        // toast texts are compared verbatim, spelling included.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("permission has been grunted.", ShadowToast.getTextOfLatestToast());
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[WARN] permission is not grunted.", ShadowToast.getTextOfLatestToast());
    }
}
