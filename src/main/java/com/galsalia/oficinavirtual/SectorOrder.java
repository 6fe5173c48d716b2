/*
 * Hosts a tabbed pager of order views: an "all" page plus three sector pages. The sector pages are
 * the same child fragment class and differ only by the SECTOR_TYPE argument. The pager adapter
 * keeps a list of class, arguments and title, and it creates each page on demand under the child
 * fragment manager. Tabs are added by hand from that same list, so tab index and page index match.
 * Swipes update the tab, and a selected tab moves the pager and sends a local "TAG_REFRESH"
 * broadcast.
 */
package com.galsalia.oficinavirtual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.fragments.SectorOrderAllChildFragment;
import com.galsalia.oficinavirtual.fragments.SectorOrderSectorChildFragment;

import java.util.ArrayList;

public class SectorOrder extends Fragment {

	/**
	 * Key under which newInstance stores the int it is given.
	 */
	private static final String ARG_SECTION_NUMBER = "sector_orden";

    /**
     * The framework needs an empty public constructor to recreate the fragment; arguments go
     * through newInstance instead.
     */
    public SectorOrder() {
    }

	public static SectorOrder newInstance(int sectionNumber) {
		SectorOrder fragment = new SectorOrder();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sector_order, container,
				false);

		final ViewPager viewPager = (ViewPager) rootView
				.findViewById(R.id.viewPager);
		final TabLayout tabLayout = (TabLayout) rootView
				.findViewById(R.id.tabLayout);

        // The adapter uses getChildFragmentManager, so it can only be built while this fragment is
        // attached, as it is here in onCreateView.
        final SectorOrderPagerAdapter adapter = new SectorOrderPagerAdapter();

        // The all-records page takes no arguments.
        adapter.addTab(SectorOrderAllChildFragment.class, null, getString(R.string.view_pager_title_all));

        Bundle sectorBundle = new Bundle();
        sectorBundle.putSerializable("SECTOR_TYPE", SectorOrderSectorChildFragment.EnumSectorType.SECTOR_ONE);
        adapter.addTab(SectorOrderSectorChildFragment.class, sectorBundle, getString(R.string.view_pager_title_sector_one));

        sectorBundle = new Bundle();
        sectorBundle.putSerializable("SECTOR_TYPE", SectorOrderSectorChildFragment.EnumSectorType.SECTOR_TWO);
        adapter.addTab(SectorOrderSectorChildFragment.class, sectorBundle, getString(R.string.view_pager_title_sector_two));

        sectorBundle = new Bundle();
        sectorBundle.putSerializable("SECTOR_TYPE", SectorOrderSectorChildFragment.EnumSectorType.SECTOR_THREE);
        adapter.addTab(SectorOrderSectorChildFragment.class, sectorBundle, getString(R.string.view_pager_title_sector_three));

        // Keeps the tab indicator in step with swipes. The adapter's tabs are filled before
        // setAdapter, so getCount is already 4 when the pager first asks for it.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(adapter);
		for (int i = 0; i < adapter.getTabs().size(); i++) {
			tabLayout.addTab(tabLayout.newTab().setText(adapter.getTabs().get(i).title));
		}

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Because the page-change listener selects tabs on swipe, TAG_REFRESH is sent both for
        // taps and for swipes.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
                final Intent i = new Intent("TAG_REFRESH");
                lbm.sendBroadcast(i);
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
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		setHasOptionsMenu(true);
	}

	/**
	 * A FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved state, so
	 * getItem must be able to build a page again at any time.
	 */
	private class SectorOrderPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<TabInfo> mTabs = new ArrayList<>();

        public SectorOrderPagerAdapter() {
            super(SectorOrder.this.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new instance from the stored class name and arguments. For example,
            // position 2 gives SectorOrderSectorChildFragment with SECTOR_TWO.
            return Fragment.instantiate(SectorOrder.this.getContext(), mTabs.get(position).clazz.getName(), mTabs.get(position).args);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        final class TabInfo {
            private final Class<?> clazz;
            private final Bundle args;
            private final String title;

            TabInfo(Class<?> _clazz, Bundle _args, String _title) {
                clazz = _clazz;
                args = _args;
                title = _title;
            }
        }

        /**
         * Changes what getCount returns, so tabs must be added before the adapter is set on the
         * pager.
         */
        public void addTab(Class<?> clazz, Bundle args, String titleTab) {
            TabInfo info = new TabInfo(clazz, args, titleTab);
            mTabs.add(info);
        }

        public ArrayList<TabInfo> getTabs() {
            return mTabs;
        }
    }
}
