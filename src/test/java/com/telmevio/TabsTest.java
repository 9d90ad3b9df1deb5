/*
 * Checks the main screen's tabs. Each category gets one titled tab, in order, and a paged-to tab
 * lists its category's posts. An unusable reply keeps the spinner, every fifth page change shows
 * an interstitial through the shared AppController.adPos, and screen_view events reach Firebase
 * Analytics.
 */
package com.telmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.heerasol.telmevio.R;
import com.telmevio.activities.Psxons_Activity;
import com.telmevio.frags.FragmentOne;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void serve() throws Exception {
        AppRun.serve();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneTitledTabPerCategory() {
        TabLayout tabs = AppRun.open().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Local", tabs.getTabAt(0).getText());
        assertEquals("World", tabs.getTabAt(1).getText());
        assertEquals("Science", tabs.getTabAt(2).getText());
    }

    @Test
    public void tabPagedToListsItsCategoryPosts() {
        Psxons_Activity activity = AppRun.open();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // tab() finds the page by the "android:switcher" tag that FragmentPagerAdapter gives each
        // page.
        RecyclerView rows = AppRun.rows(() -> AppRun.tab(activity, 2));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Comet visible this week", text(rows.getChildAt(0), R.id.title));
        assertEquals("Look east before dawn.", text(rows.getChildAt(0), R.id.description));
        // The second row's title is in R.id.name rather than R.id.title, so not every row uses the
        // same layout.
        assertEquals("Deep sea fish found glowing", text(rows.getChildAt(1), R.id.name));
        assertEquals("2026-12-05", text(rows.getChildAt(1), R.id.date_text));
    }

    @Test
    public void emptyReplyKeepsTheSpinner() throws Exception {
        Psxons_Activity activity = AppRun.open();
        RecyclerView rows = AppRun.rows(() -> AppRun.tab(activity, 0));
        FragmentOne page = (FragmentOne) AppRun.tab(activity, 0);
        // A reply that is just the text of a connection exception must hide the list and keep the
        // spinner showing.
        page.func("java.net.ConnectException");
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void everyFifthPageChangeShowsAnInterstitial() {
        Psxons_Activity activity = AppRun.open();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        int shown = ShadowLog.getLogsForTag("Ads").size();
        // Four changes to a different page each (1, 2, 1, 0) show no ad when adPos starts at 0;
        // the fifth change, to page 1, must show one.
        for (int page : new int[]{1, 2, 1, 0}) {
            pager.setCurrentItem(page, false);
        }
        assertEquals(shown, ShadowLog.getLogsForTag("Ads").size());
        pager.setCurrentItem(1, false);
        assertEquals(shown + 1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void screensAreLoggedToAnalytics() {
        Psxons_Activity activity = AppRun.open();
        AppRun.rows(() -> AppRun.tab(activity, 0));
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.append(item.msg).append('\n');
        }
        // Passing the log as the assertion message prints every event if the check fails.
        assertTrue(events.toString(), events.toString().contains("screen_view screen_name=Categories\n"));
        // Each name is matched as a whole line ending in a newline, so "Categories" cannot pass on
        // the strength of "Categories Screen".
        assertTrue(events.toString(), events.toString().contains("screen_view screen_name=Categories Screen\n"));
    }
}
