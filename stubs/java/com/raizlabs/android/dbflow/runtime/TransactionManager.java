// Stand-in for DBFlow 2 (not served here): own code on android.database.sqlite.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelTransaction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for DBFlow 2's TransactionManager. Save and delete transactions run at once in the
 * caller's thread; async queries and async saves share one background thread, in order.
 */
public class TransactionManager {
    private static final TransactionManager INSTANCE = new TransactionManager();

    private final ExecutorService queue = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow queue");
        thread.setDaemon(true);
        return thread;
    });

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    public void addTransaction(ProcessModelTransaction<?> transaction) {
        transaction.run();
    }

    public void runInBackground(Runnable task) {
        queue.execute(task);
    }
}
