/*
 * Builds a tabbed screen of four nested fragments: Contactos, 72 hrs, Candidatas and Contratos.
 * The private pager adapter keeps an ordered list of tab descriptors, and the same order is used
 * to create the TabLayout tabs, so a tab's position equals its page index. Two listeners keep the
 * tab strip and the pager in step in both directions. If the arguments carry a true
 * "viewContratos" flag, the screen opens directly on the Contratos page.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.oficinavirtual.fragments.CandidatasFragment;
import com.galsalia.oficinavirtual.fragments.ContactosFragment;
import com.galsalia.oficinavirtual.fragments.ContratosFragment;
import com.galsalia.oficinavirtual.fragments.HrsFragment;

import java.util.ArrayList;

public class ContactosCandidatas extends Fragment {
	private static final String ARG_SECTION_NUMBER = "contactos_candidatas";
	private PagerAdapterContactos adapter;
	/**
	 * Static flag shared by every instance; within this class it is only assigned false, each time
	 * a view is created.
	 */
	public static boolean aBoolean = false;

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static ContactosCandidatas newInstance(int sectionNumber) {
		ContactosCandidatas fragment = new ContactosCandidatas();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public ContactosCandidatas() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contactos_candidatas, container, false);
		android.support.design.widget.TabLayout tabLayout;
		final android.support.v4.view.ViewPager viewPager;
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
		// The order of the addTab calls fixes the page indices: 0 Contactos, 1 72 hrs, 2
		// Candidatas, 3 Contratos.
		adapter = new PagerAdapterContactos();
		adapter.addTab(ContactosFragment.class, null, "Contactos");
		adapter.addTab(HrsFragment.class, null, "72 hrs");
		adapter.addTab(CandidatasFragment.class, null, "Candidatas");
		adapter.addTab(ContratosFragment.class, null, getResources().getString(R.string.contratos));

		// Swiping the pager selects the matching tab here, and onTabSelected below moves the pager
		// when a tab is tapped, giving a two-way link.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(adapter);

		// Tabs are added in the adapter's list order, so the position passed to onTabSelected is
		// directly usable as a pager index.
		for (int i = 0; i < adapter.getTabs().size(); i++) {
			tabLayout.addTab(tabLayout.newTab().setText(adapter.getTabs().get(i).title));
		}

		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		tabLayout.setOnTabSelectedListener(new android.support.design.widget.TabLayout.OnTabSelectedListener() {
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

		if (getArguments() != null) {
			final boolean viewContratos = getArguments().getBoolean("viewContratos", false);
			if (viewContratos) {
				// Index 3 is the fourth tab added above, the Contratos page; with no arguments, or
				// a false flag, the pager stays on page 0.
				viewPager.setCurrentItem(3);
			}
		}

		aBoolean = false;
		return rootView;
	}

	private class PagerAdapterContactos extends FragmentStatePagerAdapter {
		private ArrayList<TabInfo> mTabs;

		public PagerAdapterContactos() {
			// Uses the child fragment manager so the pages are nested inside this fragment rather
			// than owned by the activity.
			super(getChildFragmentManager());
			mTabs = new ArrayList<>();
		}

		@Override
		public Fragment getItem(int i) {
			// Creates a fresh fragment from the stored class name and argument bundle (null for
			// all four tabs here); the state adapter calls this again when it recreates a page it
			// had destroyed.
			return Fragment.instantiate(getContext(), mTabs.get(i).clazz.getName(), mTabs.get(i).args);
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		public void addTab(Class<?> clazz, Bundle args, String titleTab) {
			TabInfo tabInfo = new TabInfo(clazz, args, titleTab);
			mTabs.add(tabInfo);
		}

		public ArrayList<TabInfo> getTabs() {
			return mTabs;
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
	}
}
