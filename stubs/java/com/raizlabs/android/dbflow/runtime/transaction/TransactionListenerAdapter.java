// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction;

/**
 * Stands in for DBFlow 2's TransactionListenerAdapter: a listener that does nothing until
 * overridden.
 */
public class TransactionListenerAdapter<ResultClass> implements TransactionListener<ResultClass> {
    @Override
    public void onResultReceived(ResultClass result) {
    }
}
