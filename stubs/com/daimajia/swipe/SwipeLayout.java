// Stand-in for the swipe library's SwipeLayout: a FrameLayout whose last child (the surface) can be
// dragged sideways to uncover the view added with addDrag(DragEdge.Right, view), which sits at the right
// edge. In PullOut mode that view slides in with the surface; in LayDown mode it stays put under it.
// Letting go past half way opens the layout (and tells the SwipeListeners), otherwise it closes.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private View rightView;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private float downX;
    private float downY;
    private float startOffset;
    private float offset;
    private boolean dragging;
    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge edge, View child) {
        rightView = child;
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    private boolean canSwipe() {
        return swipeEnabled && rightView != null && rightView.getParent() == this && getSurfaceView() != rightView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rightView != null && rightView.getParent() == this) {
            int end = right - left - getPaddingRight();
            rightView.layout(end - rightView.getMeasuredWidth(), getPaddingTop(),
                    end, getPaddingTop() + rightView.getMeasuredHeight());
        }
        setOffset(open ? -dragRange() : 0);
    }

    private float dragRange() {
        return rightView == null ? 0 : rightView.getWidth();
    }

    private void setOffset(float value) {
        offset = Math.max(-dragRange(), Math.min(0, value));
        applyOffset();
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null || rightView == null || surface == rightView) {
            return;
        }
        surface.setTranslationX(offset);
        rightView.setTranslationX(showMode == ShowMode.PullOut ? dragRange() + offset : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(event);
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDragIfSideways(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(event);
                if (dragging) {
                    setOffset(startOffset + event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(offset < -dragRange() / 2);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle(final boolean toOpen) {
        final boolean wasOpen = open;
        open = toOpen;
        ValueAnimator animator = ValueAnimator.ofFloat(offset, toOpen ? -dragRange() : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (toOpen && !wasOpen) {
                    for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                        listener.onOpen(SwipeLayout.this);
                    }
                }
            }
        });
        animator.start();
    }
}
