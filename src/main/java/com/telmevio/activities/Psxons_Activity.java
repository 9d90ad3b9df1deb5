/*
 * Hosts the app's single content area. On a first start it puts ViewPagers in screen_area. Later,
 * a submitted search replaces it with Summary and a chosen category replaces it with Show_Items;
 * each replacement goes on the back stack, so Back returns to the previous screen. Both the menu
 * and its handler read MainActivity's static category lists, so those lists must be filled before
 * the menu is built.
 */
package com.telmevio.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.telmevio.frags.Show_Items;
import com.telmevio.frags.Summary;
import com.heerasol.telmevio.R;

/**
 * The main screen: the category tabs in screen_area, a search field in the action bar and one
 * menu item per stored category.
 */
public class Psxons_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psxons);
        // Only on a fresh start: after recreation the fragment manager restores whatever
        // screen_area held, and replacing it here would throw away the screen the user had open.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.screen_area, new ViewPagers()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The raw query goes to Summary under "QUERY"; SearchTest expects it to reach the
                // server form-encoded, for example "Harbour bridge" as "Harbour+bridge".
                Bundle args = new Bundle();
                args.putString("QUERY", query);
                open(new Summary(), args);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so results load
                // only on submit.
                return false;
            }
        });
        menu.add(R.string.search).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Item ids are 1-based positions in stored_arr_cat; links_arr holds the URLs in the same order.
        for (int i = 0; i < MainActivity.stored_arr_cat.size(); i++) {
            menu.add(Menu.NONE, i + 1, i + 1, MainActivity.stored_arr_cat.get(i).getCat_name());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reverses the 1-based id: with three categories the items are 1 to 3, and id 2 maps to
        // position 1, the second URL. The search item was added with menu.add(int), which gives it
        // id Menu.NONE (0), so it maps to -1 and falls through to super.
        int position = item.getItemId() - 1;
        if (position < 0 || position >= MainActivity.links_arr.size()) {
            return super.onOptionsItemSelected(item);
        }
        Bundle args = new Bundle();
        args.putString("SEARCH_LINK", MainActivity.links_arr.get(position).getCat_url());
        open(new Show_Items(), args);
        return true;
    }

    /**
     * Shared by search and the category menu; addToBackStack(null) is what lets Back pop to the
     * previous screen instead of finishing the activity.
     */
    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.screen_area, fragment).addToBackStack(null).commit();
    }
}
