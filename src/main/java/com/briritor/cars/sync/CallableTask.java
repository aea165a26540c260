/*
 * Runs one Callable on a background thread through AppUtils.executeTask and passes its return
 * value, cast to Result, to the app's callbacks.ResultCallback on the main thread. That interface
 * is distinct from BaseAsyncTask.ResultCallback. Any exception from the Callable is printed and
 * turns into a null result.
 */
package com.briritor.cars.sync;

import android.os.AsyncTask;

import com.briritor.cars.callbacks.ResultCallback;
import com.briritor.cars.utils.AppUtils;

import java.util.concurrent.Callable;

public class CallableTask<Result> extends AsyncTask<Callable, Void, Result> implements ResultCallback {
    private final ResultCallback<Result> listener;

    public static void execute(CallableTask task, Callable callable) {
        // Wraps the single Callable in a one-element array, the shape doInBackground expects.
        AppUtils.executeTask(task, new Callable[]{callable});
    }

    // Without a listener the task reports to its own no-op onResult.
    public CallableTask(ResultCallback<Result> listener) {
        if(listener != null) {
            this.listener = listener;
        } else {
            this.listener = this;
        }
    }

    @Override
    protected Result doInBackground(Callable... callables) {
        return runCallable(callables);
    }

    protected Result runCallable(Callable... callables) {
        Result result = null;
        // Only the first Callable is run.
        Callable callable = callables[0];
        try {
            // The cast is unchecked. A value of the wrong type is not caught here but fails where
            // the listener uses it as Result.
            result = (Result) callable.call();
        } catch (Exception e) {
            // Swallowed, so the listener cannot tell a failure from a Callable that returned null.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        listener.onResult(result);
    }

    @Override
    public void onResult(Object result) {

    }
}
