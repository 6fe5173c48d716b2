/*
 * Hosts four tabs (all, sector one, two, three) over a ViewPager of EntregaDistribucionFragment
 * pages, each told its sector title. The tabs are added by hand rather than through
 * setupWithViewPager, so two listeners keep them in step. Page changes move the selected tab, and
 * tab selection moves the pager. The page count is taken from the tab count, so adapter positions
 * 0 to 3 follow the tab order.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.fragments.EntregaDistribucionFragment;

public class EntregasDistribucion extends Fragment {

    private static final String ARG_SECTION_NUMBER = "entregas_distribucion";

    public static EntregasDistribucion newInstance(int sectionNumber) {
        EntregasDistribucion fragment = new EntregasDistribucion();
        Bundle args = new Bundle();
        // The section number is stored under this key in the arguments.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.folletos_layout, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.mtab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.view_pager_title_all_fullerettes)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.view_pager_title_sector_one)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.view_pager_title_sector_two)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.view_pager_title_sector_three)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        final PagerAdapter adapter = new PagerAdapter (getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping pages updates the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return rootView;
    }

    /**
     * getItem builds a new page on every call. FragmentStatePagerAdapter calls it whenever a page
     * has to be created again after being dropped.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    EntregaDistribucionFragment entregasTodas = new EntregaDistribucionFragment();
                    // The sector is passed as the tab title string, the same strings used for the
                    // tab labels above.
                    entregasTodas.setSecccion(getResources().getString(R.string.view_pager_title_all_fullerettes));
                    return entregasTodas;
                case 1:
                    EntregaDistribucionFragment entregasSec1 = new EntregaDistribucionFragment();
                    entregasSec1.setSecccion(getResources().getString(R.string.view_pager_title_sector_one));
                    return entregasSec1;
                case 2:
                    EntregaDistribucionFragment entregasSec2 = new EntregaDistribucionFragment();
                    entregasSec2.setSecccion(getResources().getString(R.string.view_pager_title_sector_two));
                    return entregasSec2;
                case 3:
                    EntregaDistribucionFragment entregasSec3 = new EntregaDistribucionFragment();
                    entregasSec3.setSecccion(getResources().getString(R.string.view_pager_title_sector_three));
                    return entregasSec3;
                default:
                    // Positions outside 0 to 3 return null. With four tabs the pager never asks
                    // for them.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

}
