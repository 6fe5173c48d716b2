/*
 * Stand-in for the support library's ViewPager: a ViewGroup that shows one page of its
 * PagerAdapter at a time. It asks the adapter for the current page and its neighbours
 * (within the offscreen limit) into itself, shows the current one and hides the others,
 * pages on setCurrentItem or on a sideways swipe, and tells its OnPageChangeListeners.
 * As in the real one, pages are first made while the pager is measured after it came into
 * a window (so that fragment pages find their container and no fragment transaction is
 * running); after that, changes make and drop pages at once.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewPager extends ViewGroup {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private final List<Page> mPages = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int mTouchSlop;
    private PagerAdapter mAdapter;
    private OnPageChangeListener mListener;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private boolean mFirstLayout = true;
    private boolean mPopulatePending;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (Page page : mPages) {
                mAdapter.destroyItem(this, page.position, page.object);
            }
            mAdapter.finishUpdate(this);
            mPages.clear();
            mCurItem = 0;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        if (changed) {
            for (OnPageChangeListener listener : listeners()) {
                listener.onPageSelected(item);
            }
        }
        populate();
        if (changed) {
            for (OnPageChangeListener listener : listeners()) {
                listener.onPageScrolled(item, 0f, 0);
            }
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mListener != null) {
            all.add(0, mListener);
        }
        return all;
    }

    /** Brings the held pages in line with the current item now, or on the next measure before the first layout. */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        if (mFirstLayout) {
            mPopulatePending = true;
            requestLayout();
            return;
        }
        populateNow();
    }

    /** Destroys the pages out of range and makes the missing ones. */
    private void populateNow() {
        mPopulatePending = false;
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - mOffscreenPageLimit);
        int last = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (int i = mPages.size() - 1; i >= 0; i--) {
            Page page = mPages.get(i);
            if (page.position < first || page.position > last) {
                mPages.remove(i);
                mAdapter.destroyItem(this, page.position, page.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (pageAt(position) == null) {
                int index = 0;
                while (index < mPages.size() && mPages.get(index).position < position) {
                    index++;
                }
                mPages.add(index, new Page(position, mAdapter.instantiateItem(this, position)));
            }
        }
        Page current = pageAt(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, current != null ? current.object : null);
        mAdapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        boolean updating = false;
        for (int i = mPages.size() - 1; i >= 0; i--) {
            Page page = mPages.get(i);
            int position = mAdapter.getItemPosition(page.object);
            if (position == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (position == PagerAdapter.POSITION_NONE) {
                if (!updating) {
                    mAdapter.startUpdate(this);
                    updating = true;
                }
                mPages.remove(i);
                mAdapter.destroyItem(this, page.position, page.object);
                if (page.position == mCurItem) {
                    newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
            } else if (position != page.position) {
                if (page.position == mCurItem) {
                    newCurItem = position;
                }
                page.position = position;
            }
        }
        if (updating) {
            mAdapter.finishUpdate(this);
        }
        Collections.sort(mPages, (a, b) -> a.position - b.position);
        newCurItem = Math.max(0, Math.min(newCurItem, count - 1));
        if (newCurItem != mCurItem && count > 0) {
            setCurrentItem(newCurItem);
        } else {
            populate();
        }
    }

    private Page pageAt(int position) {
        for (Page page : mPages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    /** A page's view is shown only while it is the current page; other children are left alone. */
    private void showIfCurrent(View child) {
        if (mAdapter == null) {
            return;
        }
        for (Page page : mPages) {
            if (mAdapter.isViewFromObject(child, page.object)) {
                int visibility = page.position == mCurItem ? VISIBLE : GONE;
                if (child.getVisibility() != visibility) {
                    child.setVisibility(visibility);
                }
                return;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showIfCurrent(child);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPopulatePending && mAdapter != null) {
            populateNow();
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = maxWidth + horizontalPadding;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = maxHeight + verticalPadding;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        mFirstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkSwipeStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                break;
            default:
                break;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkSwipeStart(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    float dx = ev.getX() - mDownX;
                    mSwiping = false;
                    for (OnPageChangeListener listener : listeners()) {
                        listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                    if (Math.abs(dx) > getWidth() / 3f) {
                        setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    for (OnPageChangeListener listener : listeners()) {
                        listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void checkSwipeStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (!mSwiping && dx > mTouchSlop && dx > dy) {
            mSwiping = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            for (OnPageChangeListener listener : listeners()) {
                listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
            }
        }
    }

    /** Told when the pager moves between pages. */
    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final class Page {
        int position;
        final Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }
}
