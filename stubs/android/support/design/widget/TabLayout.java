/*
 * Stand-in for the design library's TabLayout: a horizontal strip of tabs (text and an
 * optional icon), one selected at a time; a click selects a tab and tells the
 * OnTabSelectedListener. setupWithViewPager makes one tab per page from the pager's page
 * titles, pages when a tab is selected, and selects the tab of the page the pager shows.
 */
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static final int GRAVITY_FILL = 0;

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private OnTabSelectedListener mListener;
    private int mTabGravity = GRAVITY_FILL;
    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private final DataSetObserver mPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, tabLayoutParams());
        if (select) {
            selectTab(tab);
        }
    }

    private void removeAllTabs() {
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mStrip.removeAllViews();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /** GRAVITY_FILL shares the width out equally between the tabs; other values let each tab take its own width. */
    public void setTabGravity(int gravity) {
        mTabGravity = gravity;
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabLayoutParams());
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mTabGravity == GRAVITY_FILL) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    private void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            if (tab != null && mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab each : mTabs) {
            each.mView.setSelected(each == tab);
        }
        if (tab != null) {
            smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
        }
        if (mListener != null) {
            if (previous != null) {
                mListener.onTabUnselected(previous);
            }
            if (tab != null) {
                mListener.onTabSelected(tab);
            }
        }
    }

    /** Ties the tabs to the pager: one tab per page, titled by the adapter, and each follows the other. */
    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = adapter;
        adapter.registerDataSetObserver(mPagerObserver);
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        Tab current = getTabAt(mViewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    /** One tab: its text, its icon and its place in the strip. */
    public static final class Tab {

        private final TabLayout mParent;
        private final TextView mView;
        private int mPosition = -1;

        Tab(TabLayout parent) {
            mParent = parent;
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setSingleLine(true);
            int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            mView.setPadding(padding, padding, padding, padding);
            mView.setClickable(true);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPosition >= 0) {
                        mParent.selectTab(Tab.this);
                    }
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public Tab setIcon(int resId) {
            mView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    /** Told when a tab is selected, loses the selection, or is selected again. */
    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Selects the tab of the page a ViewPager moves to. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayout mTabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            mTabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = mTabLayout.getTabAt(position);
            if (tab != null && tab != mTabLayout.mSelectedTab) {
                mTabLayout.selectTab(tab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
