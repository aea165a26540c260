// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime.transaction;

/**
 * Stands in for DBFlow 2's TransactionListener: receives an async query's result on the main
 * thread.
 */
public interface TransactionListener<ResultClass> {
    void onResultReceived(ResultClass result);
}
