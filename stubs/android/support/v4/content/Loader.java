/*
 * Stand-in for the support library's Loader: a source of data that a LoaderManager starts,
 * stops and resets, and that hands each result to its listener with deliverResult.
 */
package android.support.v4.content;

import android.content.Context;

public class Loader<D> {

    /** Told of each result; the LoaderManager registers one per loader. */
    public interface OnLoadCompleteListener<D> {
        void onLoadComplete(Loader<D> loader, D data);
    }

    private final Context mContext;
    private OnLoadCompleteListener<D> mListener;
    private boolean mStarted;
    private boolean mContentChanged;

    public Loader(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void registerListener(OnLoadCompleteListener<D> listener) {
        if (mListener != null) {
            throw new IllegalStateException("This loader already has a listener");
        }
        mListener = listener;
    }

    public void unregisterListener(OnLoadCompleteListener<D> listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    /** Hands a result to the listener; call it on the main thread. */
    public void deliverResult(D data) {
        if (mListener != null) {
            mListener.onLoadComplete(this, data);
        }
    }

    public final void startLoading() {
        mStarted = true;
        onStartLoading();
    }

    protected void onStartLoading() {
    }

    public final void stopLoading() {
        mStarted = false;
        onStopLoading();
    }

    protected void onStopLoading() {
    }

    public void forceLoad() {
        onForceLoad();
    }

    protected void onForceLoad() {
    }

    public boolean cancelLoad() {
        return onCancelLoad();
    }

    protected boolean onCancelLoad() {
        return false;
    }

    public void reset() {
        onReset();
        mStarted = false;
        mContentChanged = false;
    }

    protected void onReset() {
    }

    /** The data behind the loader changed: load again now if started, else remember it. */
    public void onContentChanged() {
        if (mStarted) {
            forceLoad();
        } else {
            mContentChanged = true;
        }
    }

    /** Returns whether the content changed while stopped, and clears that mark. */
    public boolean takeContentChanged() {
        boolean changed = mContentChanged;
        mContentChanged = false;
        return changed;
    }
}
