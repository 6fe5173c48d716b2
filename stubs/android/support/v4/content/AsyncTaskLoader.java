/*
 * Stand-in for the support library's AsyncTaskLoader: forceLoad runs loadInBackground on
 * AsyncTask's thread pool and delivers the result on the main thread, unless the load was
 * cancelled or replaced by a newer one meanwhile.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTaskLoader<D> extends Loader<D> {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LoadTask mTask;

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    /** Does the work off the main thread. */
    public abstract D loadInBackground();

    @Override
    protected void onForceLoad() {
        cancelLoad();
        mTask = new LoadTask();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(mTask);
    }

    @Override
    protected boolean onCancelLoad() {
        if (mTask == null) {
            return false;
        }
        mTask.mCancelled = true;
        mTask = null;
        return true;
    }

    private void finish(LoadTask task, D data) {
        if (task != mTask || task.mCancelled) {
            return;
        }
        mTask = null;
        deliverResult(data);
    }

    private final class LoadTask implements Runnable {
        volatile boolean mCancelled;

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            try {
                final D data = loadInBackground();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(LoadTask.this, data);
                    }
                });
            } catch (final RuntimeException e) {
                // The load failed: raise it on the main thread, as a crashed AsyncTask would.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException("loadInBackground failed in " + AsyncTaskLoader.this.getClass().getName(), e);
                    }
                });
            }
        }
    }
}
