/*
 * Fragment that shows one tab per category name in MainActivity.list, with one FragmentOne page
 * per category, in list order. The pager gets its adapter first, and the tab layout is then bound
 * to it. Each page selection increments the static AppController.adPos counter, which Adapter_One
 * also increments. Every fifth count here shows an interstitial. If the list is empty when the
 * view is created, the pager has no pages.
 */
package com.telmevio.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telmevio.ads.GoogleAds;
import com.telmevio.ads.InterstitialAdSingleton;
import com.telmevio.frags.FragmentOne;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.heerasol.telmevio.R;

public class ViewPagers extends Fragment {
    AppController mController;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    ProgressDialog dialog;
    private AdView mAdView;
    private GoogleAds googleAds;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_view_pagers, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new FragmentOne().getView();
        viewPager=view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout=view.findViewById(R.id.tabs);
        // Builds the tabs from the pager's adapter, so it must run after setupViewPager has set
        // that adapter.
        tabLayout.setupWithViewPager(viewPager);
        AppController.fireBaseAnalytics(getActivity(),"Categories");

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        showInterestitial();

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );

    }
    private void setupViewPager(ViewPager viewPager){
        // Uses the hosting activity's fragment manager rather than this fragment's child manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        for (int i=0;i<MainActivity.list.size();i++){
            // Page numbers start at 1, so the category at index 0 gets FragmentOne number 1.
            FragmentOne fragment = FragmentOne.newInstance(i + 1);
            fragment.getView();
            adapter.addFrag(fragment,MainActivity.list.get(i).getCat_name());

            Log.e("list",""+MainActivity.list.get(i).getCat_name());

        }
        viewPager.setAdapter(adapter);

    }

    public void showInterestitial()
    {

        // The counter is shared with Adapter_One, whose taps also raise it. Starting from 0, the
        // fifth selection reaches 5, shows the ad and resets the count to 0.
        AppController.adPos++;
        if (AppController.adPos >= 5) {
            AppController.adPos = 0;
            InterstitialAdSingleton.getInstance(getContext()).showInterstitial();
            AppController.adPos = 0;
        }


    }


}
