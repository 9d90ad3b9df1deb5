/*
 * Covers the action bar. The search field opens Summary with the matching posts, and each stored
 * category is a menu item that opens Show_Items. Refused requests or no network must end in a
 * toast rather than a wait that never ends. Results are read from the RecyclerView on screen once
 * it has rows, and request details come from Robolectric's log and toast shadows.
 */
package com.telmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.heerasol.telmevio.R;
import com.telmevio.activities.MainActivity;
import com.telmevio.activities.Psxons_Activity;
import com.telmevio.frags.Detail_Frag;
import com.telmevio.frags.Show_Items;
import com.telmevio.frags.Summary;
import com.telmevio.models.Model_One;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void serve() throws Exception {
        AppRun.serve();
    }

    /** The action bar's menu, as the user sees it. */
    private static Menu menu(Psxons_Activity activity) {
        // Lets pending main-thread work run first, so the menu exists before it is read.
        AppRun.waitFor(() -> true);
        // Reads the menu from the action bar Toolbar, so the test sees the items as they are
        // actually shown.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Chooses the menu item with the title, as a tap on it does. */
    private static Fragment choose(Psxons_Activity activity, String title) {
        // Triggers every item whose title matches; performIdentifierAction routes the item's id to
        // the activity's onOptionsItemSelected, as a tap does.
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        }
        return AppRun.screen(activity);
    }

    @Test
    public void searchListsTheMatchingPosts() {
        Psxons_Activity activity = AppRun.open();
        ((SearchView) menu(activity).getItem(0).getActionView()).setQuery("Harbour bridge", true);
        // Submitting with setQuery(..., true) fired onQueryTextSubmit, so the fragment now in
        // screen_area should be the results.
        Fragment results = AppRun.screen(activity);
        assertTrue(results instanceof Summary);
        RecyclerView rows = AppRun.rows(() -> results);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Harbour bridge reopens", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText());
        List<ShadowLog.LogItem> query = ShadowLog.getLogsForTag("query");
        // The last line logged under "query" holds the query as it went out, form-encoded with the
        // space as '+'.
        assertEquals("Harbour+bridge", query.get(query.size() - 1).msg);
    }

    @Test
    public void wifiOnlySearchEncodesTheQueryAndKeepsItAfterBack() {
        // Wi-Fi is the active network and there is no mobile network; search must still work on
        // such a device.
        AppRun.wifiOnly();
        Psxons_Activity activity = AppRun.open();
        ((SearchView) menu(activity).getItem(0).getActionView()).setQuery("R&D", true);
        Fragment results = AppRun.screen(activity);
        RecyclerView rows = AppRun.rows(() -> results);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Left unencoded, the & would end the s parameter after "R"; the one expected match shows
        // that the full query reached the server.
        assertEquals("Summit ends with a climate and R&D deal", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText());

        rows.getChildAt(0).findViewById(R.id.cardView1).performClick();
        assertTrue(AppRun.screen(activity) instanceof Detail_Frag);
        // Back from the post must return to the same Summary with its single result still listed.
        activity.getOnBackPressedDispatcher().onBackPressed();
        rows = AppRun.rows(() -> results);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Summit ends with a climate and R&D deal", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText());
    }

    @Test
    public void refusedSearchAndCategoryEndTheirWaitAndToast() throws Exception {
        // Points search at a server that answers 403 to every request.
        System.setProperty("telmevio.search_url", AppRun.forbidden() + "?s=");
        Psxons_Activity activity = AppRun.open();
        ((SearchView) menu(activity).getItem(0).getActionView()).setQuery("Harbour", true);
        AppRun.waitFor(() -> "ERROR in Search".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog must have been dismissed, not left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Replaces World's URL, at index 1 of links_arr and therefore menu item id 2, with a
        // refusing server so that choosing World fails.
        MainActivity.links_arr.set(1, new Model_One("World", AppRun.forbidden()));
        Fragment list = choose(activity, "World");
        AppRun.waitFor(() -> "ERROR in Posts".equals(ShadowToast.getTextOfLatestToast()));
        // The category list must hide its spinner once the error toast has appeared.
        assertEquals(View.GONE, list.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void categoryFromTheMenuListsItsPosts() {
        Psxons_Activity activity = AppRun.open();
        Fragment list = choose(activity, "World");
        assertTrue(list instanceof Show_Items);
        RecyclerView rows = AppRun.rows(() -> list);
        // World has two posts on the stub server, and the first one is listed first.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Rail link between two capitals", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText());
    }

    @Test
    public void nothingFoundShowsItsLayoutAndOfflineToasts() throws Exception {
        Psxons_Activity activity = AppRun.open();
        Show_Items list = (Show_Items) choose(activity, "Local");
        AppRun.rows(() -> list);
        // Feeds a reply whose single entry has blank fields and content "0"; the fragment must
        // treat it as nothing found.
        list.func("[{\"post_url\": \"\", \"description\": \"\", \"post_id\": \"0\", \"title\": \"\","
                + " \"img_url\": \"\", \"content\": \"0\", \"date\": \"\"}]");
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.nothing_found_layout).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.myRecycler).getVisibility());

        // With the device offline, choosing a category must toast instead of loading; the check
        // reads the latest toast.
        AppRun.offline();
        choose(activity, "Science");
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
