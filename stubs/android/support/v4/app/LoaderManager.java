/*
 * Stand-in for the support library's LoaderManager: one per fragment, it keeps the fragment's
 * loaders by id, starts and stops them with the fragment, and hands their results to the
 * LoaderCallbacks (onLoadFinished) on the main thread while the fragment is started.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final SparseArray<Entry<?>> mEntries = new SparseArray<>();
    private boolean mStarted;

    LoaderManager(boolean started) {
        mStarted = started;
    }

    /** Makes the loader with this id if there is none yet; an existing one keeps its data. */
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        @SuppressWarnings("unchecked")
        Entry<D> entry = (Entry<D>) mEntries.get(id);
        if (entry == null) {
            entry = create(id, args, callback);
        } else {
            entry.callbacks = callback;
            if (entry.haveData && mStarted) {
                entry.deliver();
            }
        }
        return entry.loader;
    }

    /** Drops the loader with this id, if any, and makes a new one. */
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        Entry<?> old = mEntries.get(id);
        if (old != null) {
            mEntries.remove(id);
            old.destroy();
        }
        return create(id, args, callback).loader;
    }

    private <D> Entry<D> create(int id, Bundle args, LoaderCallbacks<D> callback) {
        Loader<D> loader = callback.onCreateLoader(id, args);
        if (loader == null) {
            throw new IllegalArgumentException("onCreateLoader gave no loader for id " + id);
        }
        Entry<D> entry = new Entry<>(loader, callback);
        mEntries.put(id, entry);
        loader.registerListener(entry);
        if (mStarted) {
            loader.startLoading();
        }
        return entry;
    }

    // ---- driven by the fragment's host

    void doStart() {
        mStarted = true;
        for (int i = 0; i < mEntries.size(); i++) {
            Entry<?> entry = mEntries.valueAt(i);
            entry.loader.startLoading();
            if (entry.haveData && !entry.delivered) {
                entry.deliver();
            }
        }
    }

    void doStop() {
        mStarted = false;
        for (int i = 0; i < mEntries.size(); i++) {
            mEntries.valueAt(i).loader.stopLoading();
        }
    }

    /** The fragment's view is gone: hand the current data again to the next view. */
    void doReportNextStart() {
        for (int i = 0; i < mEntries.size(); i++) {
            mEntries.valueAt(i).delivered = false;
        }
    }

    void doDestroy() {
        for (int i = 0; i < mEntries.size(); i++) {
            mEntries.valueAt(i).destroy();
        }
        mEntries.clear();
        mStarted = false;
    }

    private final class Entry<D> implements Loader.OnLoadCompleteListener<D> {
        final Loader<D> loader;
        LoaderCallbacks<D> callbacks;
        D data;
        boolean haveData;
        boolean delivered;
        boolean destroyed;

        Entry(Loader<D> loader, LoaderCallbacks<D> callbacks) {
            this.loader = loader;
            this.callbacks = callbacks;
        }

        @Override
        public void onLoadComplete(Loader<D> from, D result) {
            if (destroyed) {
                return;
            }
            data = result;
            haveData = true;
            delivered = false;
            if (mStarted) {
                deliver();
            }
        }

        void deliver() {
            delivered = true;
            callbacks.onLoadFinished(loader, data);
        }

        void destroy() {
            destroyed = true;
            if (haveData) {
                callbacks.onLoaderReset(loader);
            }
            loader.unregisterListener(this);
            loader.cancelLoad();
            loader.reset();
        }
    }
}
