/*
 * Shows a two-tab pager, with a billing list and a graphics page, for the coordinator in session,
 * and puts a header into the host activity's toolbar with the district name and campaign.
 * onCreateView inflates the layout and keeps the ViewPager. onActivityCreated then installs the
 * header, fills its labels from the session, attaches the adapter and links the TabLayout to the
 * pager. The adapter builds its pages on the child fragment manager, so the tab fragments are
 * nested inside this one.
 */
package com.galsalia.oficinavirtual.fragments.manager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.ManagerHomeActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

public class ManagerBillingTotalsFragment extends Fragment {

    private ViewPager mViewPager;
    private ManagerBillingTotalsAdapter mAdapter;

    public static ManagerBillingTotalsFragment newInstance() {
        return new ManagerBillingTotalsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_manager_billing_total, container, false);
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is inflated without a parent and handed to the host, which must be a
        // ManagerHomeActivity or the cast throws.
        View customToolbarView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_manager_billing_total_header, null, false);
        ((ManagerHomeActivity) getActivity()).setCustomToolbarView(customToolbarView);

        TabLayout tabLayout = (TabLayout) customToolbarView.findViewById(R.id.tabLayout);
        TextView txt_manager_billing_total_zone_name = (TextView) customToolbarView.findViewById(R.id.txt_manager_billing_total_zone_name);
        TextView txt_manager_billing_total_campaign = (TextView) customToolbarView.findViewById(R.id.txt_manager_billing_total_campaign);

        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();
        txt_manager_billing_total_zone_name.setText(Utils.capitalizeString(coordinadora.getNombreDistrito().trim()));
        // The campaign number gets a "C" prefix, so campaign 5 shows as "Campaña C5".
        txt_manager_billing_total_campaign.setText("Campaña C"+coordinadora.getCampana());

        mAdapter = new ManagerBillingTotalsAdapter();
        // This listener moves the tab indicator when the user swipes between pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        mViewPager.setAdapter(mAdapter);

        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // already be set on the pager, as it is just above.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Analytics - Screen view
        AnalyticsUtil.sendManagerScreenView("Cobranza");
    }

    /**
     * Maps the fixed tab positions to new page fragments and tab titles.
     */
    private class ManagerBillingTotalsAdapter extends FragmentStatePagerAdapter {

        public static final int POSITION_BILLING = 0;
        public static final int POSITION_GRAPHICS = 1;
        public static final int TABS_COUNT = 2;

        public ManagerBillingTotalsAdapter() {
            // The child fragment manager ties the pages to this fragment's lifecycle; the state
            // adapter may destroy pages that are off screen and recreate them later.
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return TABS_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case POSITION_BILLING:
                    fragment = ManagerBillingList.newInstance();
                    break;

                case POSITION_GRAPHICS:
                    fragment = ManagerBillingGraphics.newInstance();
                    break;

                default:
                    // Only positions 0 and 1 are valid, matching TABS_COUNT.
                    throw new IllegalArgumentException("Invalid position given in ManagerBillingTotalsAdapter: " + position);
            }

            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            String title;

            // Any position other than POSITION_BILLING gets the graphics title.
            title = position == POSITION_BILLING ? getString(R.string.billing) : getString(R.string.graphic);

            return title;
        }
    }
}
