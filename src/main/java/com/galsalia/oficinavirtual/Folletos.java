/*
 * Shows brochure pages in tabs. There are two tabs, "Para mi" and "Para mis Fullerettes", when
 * CatalogoDao.getListCount(true) is at least one, and only the latter otherwise. PagerAdapter
 * holds two MisFolletosFragment instances, the first set with setPublicos(true) and the second
 * with false. It maps pager positions to them using the same flag that chose the tabs. On detach
 * it asks the tab fragments to stop their download listeners, and its options menu replaces the
 * host's items with the notifications-only menu.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.fragments.MisFolletosFragment;

public class Folletos extends Fragment {

    private static final String ARG_SECTION_NUMBER = "folletos";
    private ViewPager viewPager;

    /** TRUE si hay al menos un catálogo para el propio usuario ("Para mi"), de lo contrario FALSE. */
    boolean existeParaMi = false;
    private CatalogoDao catalogoDao = new CatalogoDao(SessionBean.getInstance().getContext());

    public static Folletos newInstance(int sectionNumber) {
        Folletos fragment = new Folletos();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.folletos_layout, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.mtab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		// A count below one gives a single tab. The count is read on every view creation, so the
		// layout can change between visits.
		if (catalogoDao.getListCount(true) < 1) {
            existeParaMi = false;
            tabLayout.addTab(tabLayout.newTab().setText("Para mis Fullerettes"));
        } else {
            existeParaMi = true;
            tabLayout.addTab(tabLayout.newTab().setText("Para mi"));
            tabLayout.addTab(tabLayout.newTab().setText("Para mis Fullerettes"));
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Passing the same flag keeps the adapter's page count equal to the number of tabs added
        // above.
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), existeParaMi);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

    class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Both pages are created eagerly with the adapter, and getItem returns these same
         * instances each time.
         */
        private MisFolletosFragment tab1 = new MisFolletosFragment();
        private MisFolletosFragment tab2 = new MisFolletosFragment();
        private boolean existeParaMi = false;

        public PagerAdapter(FragmentManager fm, boolean existeParaMi) {
            super(fm);
            this.existeParaMi = existeParaMi;
            tab1.setPublicos(true);
            tab2.setPublicos(false);
        }

        @Override
        public Fragment getItem(int position) {
            if (existeParaMi) {
                switch (position) {
                    case 0:
                        return tab1;
                    case 1:
                        return tab2;
                }
            } else {
                // In single-tab mode every position returns tab2, the setPublicos(false) fragment
                // labelled "Para mis Fullerettes".
                return tab2;
            }
            return null;
        }

        @Override
        public int getCount() {
            return existeParaMi ? 2 : 1;
        }

        public MisFolletosFragment getTab1() { return tab1; }
        public MisFolletosFragment getTab2() { return tab2; }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // tab1 is always stopped, and tab2 only in two-tab mode. Any exception, such as a null
        // viewPager when no view was created, is swallowed so detaching still completes.
        try {
            ((PagerAdapter) viewPager.getAdapter()).getTab1().stopListenerDownload();
            if (existeParaMi)
                ((PagerAdapter) viewPager.getAdapter()).getTab2().stopListenerDownload();
        } catch (Exception error) { }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Clearing first removes menu items added by the host before the notifications menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_only_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
