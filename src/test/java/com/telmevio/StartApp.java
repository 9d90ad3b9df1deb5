/*
 * Runs the app against the stub server and prints one line per tab title, then one line per row of
 * the first tab. Each row line joins its texts with " | " in the order of the view tree.
 */
package com.telmevio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.heerasol.telmevio.R;
import com.telmevio.activities.Psxons_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app on Robolectric against the stub news server and prints what
 * its main screen shows. It asserts nothing; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.serve();
        Psxons_Activity activity = AppRun.open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        // Waits until the first tab's list is on screen with rows before reading them.
        RecyclerView rows = AppRun.rows(() -> AppRun.tab(activity, 0));
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // A row that is off screen has no view holder; scrolling to position i and then idling
            // lays it out before it is read.
            rows.scrollToPosition(i);
            AppRun.waitFor(() -> true);
            StringBuilder line = new StringBuilder("row " + (i + 1) + ":");
            print(rows.findViewHolderForAdapterPosition(i).itemView, line);
            System.out.println(line);
        }
    }

    /**
     * Walks the view tree depth-first: a TextView adds its text, a ViewGroup recurses into its
     * children in order, and any other view adds nothing.
     */
    private void print(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
