// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.sql.queriable;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListener;

import java.util.List;

/**
 * Stands in for DBFlow 2's AsyncQuery: runs the query on the background thread and hands the
 * result to the listener on the main thread.
 */
public class AsyncQuery<ModelClass> {
    private final ModelQueriable<ModelClass> queriable;

    public AsyncQuery(ModelQueriable<ModelClass> queriable) {
        this.queriable = queriable;
    }

    public void queryList(TransactionListener<List<ModelClass>> listener) {
        TransactionManager.getInstance().runInBackground(() -> deliver(listener, queriable.queryList()));
    }

    public void querySingle(TransactionListener<ModelClass> listener) {
        TransactionManager.getInstance().runInBackground(() -> deliver(listener, queriable.querySingle()));
    }

    private static <ResultClass> void deliver(TransactionListener<ResultClass> listener, ResultClass result) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResultReceived(result));
    }
}
