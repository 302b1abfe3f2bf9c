/*
 * Keeps a list's row count in step with a paged data provider while every provider call runs in a
 * background AsyncTask. updateDataSet reloads from the start; loadNewPage asks for the first
 * unloaded position and adopts the provider's new count. Both finish on the UI thread in
 * onPostExecute, the only place a load changes count, loading and endReached. Failures in either
 * go to the optional error handler. A reload calls beforeDataSetUpdate, then onDataSetUpdate on
 * success only, then afterDataSetUpdate.
 */
package com.dalvenor.framework.components.adapter.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.dalvenor.framework.components.dataprovider.IDataProvider;
import com.dalvenor.framework.components.errorhandler.IErrorHandler;

/**
 * List adapter over an IDataProvider whose loads run off the UI thread. getCount is the count
 * taken on the UI thread after the last load, so the list never sees the provider change under it.
 */
public abstract class AsyncBaseAdapter<T> extends BaseAdapter {

    private IDataProvider<T> dataProvider;
    private IErrorHandler errorHandler;
    /**
     * Starts at 0, so a new adapter shows no rows until updateDataSet or loadNewPage completes.
     */
    private int count = 0;
    /**
     * Guards loadNewPage against a second fetch while one runs; updateDataSet neither reads nor
     * sets it.
     */
    private boolean loading = false;
    /**
     * Set when a page adds no rows; only a successful updateDataSet clears it.
     */
    private boolean endReached = false;

    public AsyncBaseAdapter(IDataProvider<T> dataProvider, IErrorHandler errorHandler) {
        this.dataProvider = dataProvider;
        this.errorHandler = errorHandler;
    }

    /**
     * Return true to have the list redrawn with the new data.
     */
    protected abstract boolean onDataSetUpdate();

    protected abstract void afterDataSetUpdate();

    protected abstract void beforeDataSetUpdate();

    public IDataProvider<T> getDataProvider() {
        return dataProvider;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Reloads the provider from its start behind the dialog, which may be null.
     */
    public void updateDataSet(final ProgressDialog pd) {
        if (pd != null)
            pd.show();
        // Runs on the calling thread before the task starts, so it always precedes onDataSetUpdate
        // and afterDataSetUpdate.
        beforeDataSetUpdate();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    dataProvider.refreshData();
                    // Read in the same background call as the refresh, so the count matches the
                    // data just loaded.
                    return dataProvider.getCount();
                } catch (Exception e) {
                    // Returned rather than thrown, so onPostExecute on the UI thread can tell a
                    // failure from a count by its type.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    onError((Exception) result);
                } else {
                    // Reached only on success; a failed reload leaves count and endReached as they
                    // were.
                    count = (Integer) result;
                    endReached = false;
                    if (onDataSetUpdate())
                        notifyDataSetChanged();
                }
                // Runs on success and on failure, before the dialog closes.
                afterDataSetUpdate();
                if (pd != null)
                    pd.dismiss();
            }
        }.execute();
    }

    /**
     * Fetches the page after the loaded rows, one fetch at a time. A page that adds nothing ends
     * the data until the next updateDataSet.
     */
    public void loadNewPage() {
        if (loading || endReached)
            return;
        loading = true;
        // Captured before the task starts, this is the first row not yet loaded, e.g. 10 after a
        // first page of 10.
        final int position = count;
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // Asking for this position makes the provider fetch the page that holds it;
                    // the item itself is unused, and only the count afterwards matters.
                    dataProvider.getItem(position);
                    return dataProvider.getCount();
                } catch (IndexOutOfBoundsException e) {
                    // A short page: CacheableBaseDataProvider has nothing at this position.
                    return position;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Cleared before anything else, so a failed fetch can be tried again by the next
                // call.
                loading = false;
                if (result instanceof Exception) {
                    onError((Exception) result);
                } else if ((Integer) result <= position) {
                    // A count not above position means nothing was added (e.g. 30 rows when asking
                    // from position 30), and later calls then return at once.
                    endReached = true;
                } else {
                    count = (Integer) result;
                    notifyDataSetChanged();
                }
            }
        }.execute();
    }

    private void onError(Exception e) {
        // Errors are dropped when no handler was given.
        if (errorHandler != null)
            errorHandler.onError(e);
    }
}
