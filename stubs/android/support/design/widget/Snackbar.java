/*
 * Stand-in for the design library's Snackbar: a dark bar with a message and an optional
 * action button, added at the bottom of the nearest CoordinatorLayout or of the window's
 * content frame above the given view. It goes away after its duration, or when its action
 * is pressed, and tells its Callback when it was shown and dismissed.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private final ViewGroup mParent;
    private final LinearLayout mView;
    private final TextView mMessageView;
    private final Button mActionView;
    private final int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };
    private Callback mCallback;
    private boolean mDismissed;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        mView = new LinearLayout(parent.getContext());
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(0xFF323232);
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        mView.setPadding(2 * padding, padding, padding, padding);
        mMessageView = new TextView(parent.getContext());
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setText(text);
        mView.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mActionView = new Button(parent.getContext());
        mActionView.setVisibility(View.GONE);
        mView.addView(mActionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findSuitableParent(view), text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** The nearest CoordinatorLayout, else the window's content frame, else the outermost FrameLayout. */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return fallback;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            mActionView.setVisibility(View.GONE);
            mActionView.setOnClickListener(null);
        } else {
            mActionView.setVisibility(View.VISIBLE);
            mActionView.setText(text);
            mActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss(Callback.DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    public Snackbar setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void show() {
        if (mView.getParent() != null || mDismissed) {
            return;
        }
        mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mCallback != null) {
            mCallback.onShown(this);
        }
        mHandler.postDelayed(mTimeout, mDuration == LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS);
    }

    private void dismiss(int event) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mHandler.removeCallbacks(mTimeout);
        if (mView.getParent() != null) {
            mParent.removeView(mView);
        }
        if (mCallback != null) {
            mCallback.onDismissed(this, event);
        }
    }

    /** Told when the Snackbar has been shown and when it has gone. */
    public abstract static class Callback {

        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;

        public void onDismissed(Snackbar snackbar, int event) {
        }

        public void onShown(Snackbar snackbar) {
        }
    }
}
