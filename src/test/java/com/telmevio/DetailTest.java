/*
 * Runs the first category tab against the stub server. It opens a row, checks that Detail_Frag
 * shows that post, and checks that Back brings the list back. It also checks that interstitials,
 * counted as lines logged under the "Ads" tag, appear only on every third post opened.
 */
package com.telmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.heerasol.telmevio.R;
import com.telmevio.activities.Psxons_Activity;
import com.telmevio.frags.Detail_Frag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Runs before each test so the app points at the stub server and the shared ad counter starts
     * at zero.
     */
    @Before
    public void serve() throws Exception {
        AppRun.serve();
    }

    /** Taps a row of the first tab and returns what screen_area then shows. */
    private static Fragment openRow(Psxons_Activity activity, int row) {
        // Waits for the first tab's rows to appear, then clicks the card inside the chosen row, as
        // a tap does.
        AppRun.rows(() -> AppRun.tab(activity, 0)).getChildAt(row).findViewById(R.id.cardView1).performClick();
        return AppRun.screen(activity);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString().trim();
    }

    @Test
    public void compactRowOpensThePostAndBackReturnsToTheList() {
        Psxons_Activity activity = AppRun.open();
        // Row index 1 is the second row; its title, date and HTML-stripped content must match that
        // post on the stub server.
        Fragment post = openRow(activity, 1);
        assertTrue(post instanceof Detail_Frag);
        assertEquals("Winter market opens", text(post, R.id.title));
        assertEquals("2026-12-09", text(post, R.id.date_text));
        assertEquals("The winter market has forty stalls and opens every evening.", text(post, R.id.content));

        activity.getOnBackPressedDispatcher().onBackPressed();
        RecyclerView rows = AppRun.rows(() -> AppRun.tab(activity, 0));
        // Back must pop the detail off the back stack rather than finish the activity, leaving the
        // list visible.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertTrue(rows.isShown());
    }

    @Test
    public void everyThirdOpenedPostShowsAnInterstitial() {
        Psxons_Activity activity = AppRun.open();
        // Counts the "Ads" lines logged so far, including any from the splash, so the test
        // compares only the new ones.
        int shown = ShadowLog.getLogsForTag("Ads").size();
        for (int row = 0; row < 2; row++) {
            openRow(activity, row);
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
        assertEquals(shown, ShadowLog.getLogsForTag("Ads").size());
        // With adPos reset to 0 by serve, the third open is the first to log an ad; the two before
        // it add nothing.
        openRow(activity, 1);
        assertEquals(shown + 1, ShadowLog.getLogsForTag("Ads").size());
    }
}
