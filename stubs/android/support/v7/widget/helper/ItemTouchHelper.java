/*
 * Stand-in for the support library's ItemTouchHelper: lets the user drag a RecyclerView's
 * items to reorder them. A drag starts with startDrag(holder) (or a long press, if the
 * Callback allows it); the dragged item then follows the finger, and each time it passes
 * over another item in an allowed direction the Callback's onMove is asked to move it
 * there. Swiping items away is not offered.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private int mDragFlags;
    private int mSelectedStartLeft;
    private int mSelectedStartTop;
    private float mInitialX;
    private float mInitialY;
    private int mTouchSlop;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            View child = findChildUnder(mInitialX, mInitialY);
            if (child != null && mSelected == null) {
                RecyclerView.ViewHolder holder =
                        mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getChildAdapterPosition(child));
                if (holder != null) {
                    startDrag(holder);
                }
            }
        }
    };

    private final RecyclerView.OnItemTouchListener mTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mInitialX = e.getX();
                    mInitialY = e.getY();
                    if (mCallback.isLongPressDragEnabled()) {
                        rv.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mSelected != null) {
                        dragTo(e.getX(), e.getY());
                        return true;
                    }
                    if (Math.abs(e.getX() - mInitialX) > mTouchSlop || Math.abs(e.getY() - mInitialY) > mTouchSlop) {
                        rv.removeCallbacks(mLongPress);
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (mSelected != null) {
                    dragTo(e.getX(), e.getY());
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                    || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                endDrag();
            }
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            endDrag();
            mRecyclerView.removeOnItemTouchListener(mTouchListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addOnItemTouchListener(mTouchListener);
        }
    }

    /** Starts dragging the item from where the current touch went down; the Callback must allow a drag. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView) {
            return;
        }
        int dragFlags = Callback.dragFlags(mCallback.getMovementFlags(mRecyclerView, viewHolder));
        if (dragFlags == 0) {
            return;
        }
        endDrag();
        mRecyclerView.removeCallbacks(mLongPress);
        mSelected = viewHolder;
        mDragFlags = dragFlags;
        mSelectedStartLeft = viewHolder.itemView.getLeft();
        mSelectedStartTop = viewHolder.itemView.getTop();
    }

    private void endDrag() {
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mLongPress);
        }
        if (mSelected != null) {
            mSelected.itemView.setTranslationX(0f);
            mSelected.itemView.setTranslationY(0f);
            mSelected = null;
        }
    }

    /** Moves the dragged item with the finger, and onto the item it now covers if that way is allowed. */
    private void dragTo(float x, float y) {
        follow(x, y);
        View dragged = mSelected.itemView;
        float centerX = dragged.getLeft() + dragged.getTranslationX() + dragged.getWidth() / 2f;
        float centerY = dragged.getTop() + dragged.getTranslationY() + dragged.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child == dragged || centerX < child.getLeft() || centerX >= child.getRight()
                    || centerY < child.getTop() || centerY >= child.getBottom()) {
                continue;
            }
            int direction;
            if (child.getTop() != dragged.getTop()) {
                direction = child.getTop() < dragged.getTop() ? UP : DOWN;
            } else {
                direction = child.getLeft() < dragged.getLeft() ? LEFT : RIGHT;
            }
            RecyclerView.ViewHolder target =
                    mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getChildAdapterPosition(child));
            if ((mDragFlags & direction) != 0 && target != null
                    && mCallback.onMove(mRecyclerView, mSelected, target)) {
                follow(x, y);
            }
            return;
        }
    }

    /** Offsets the dragged item so that it stays where the finger has taken it, wherever the list put it. */
    private void follow(float x, float y) {
        View dragged = mSelected.itemView;
        if ((mDragFlags & (LEFT | RIGHT)) != 0) {
            dragged.setTranslationX(mSelectedStartLeft + x - mInitialX - dragged.getLeft());
        }
        if ((mDragFlags & (UP | DOWN)) != 0) {
            dragged.setTranslationY(mSelectedStartTop + y - mInitialY - dragged.getTop());
        }
    }

    private View findChildUnder(float x, float y) {
        float contentX = x + mRecyclerView.getScrollX();
        float contentY = y + mRecyclerView.getScrollY();
        for (int i = mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = mRecyclerView.getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Says which items may be dragged which way, and moves them in the adapter. */
    public abstract static class Callback {

        /** Packs the drag directions and the swipe directions of an item into one int. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (dragFlags << 16) | (swipeFlags << 8) | dragFlags | swipeFlags;
        }

        static int dragFlags(int movementFlags) {
            return (movementFlags >> 16) & 0xff;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Moves the dragged item to the target's place in the adapter; true if it moved. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Whether a long press on an item starts dragging it. */
        public boolean isLongPressDragEnabled() {
            return true;
        }
    }
}
