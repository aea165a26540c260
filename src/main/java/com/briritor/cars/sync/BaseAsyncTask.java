/*
 * Base for the app's AsyncTasks. It reports the outcome through a small callback hierarchy: the
 * marker Callback, ResultCallback for success or error, and ProgressCallback, which adds progress.
 * A subclass runs its work in doInBackground and sets the protected exception field on failure.
 * onPostExecute on the main thread then calls onError if that field is set and onSuccess
 * otherwise. A null callback is replaced by a no-op, so callback is never null.
 */
package com.briritor.cars.sync;

import android.os.AsyncTask;
import android.util.Log;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{

	protected Callback callback;
    /**
     * Written by subclasses on the background thread and read in onPostExecute. Non-null means
     * failure.
     */
    protected Exception exception;

    private static final String TAG = BaseAsyncTask.class.getSimpleName();
	
	public BaseAsyncTask(Callback callback) {
		super();
        if (callback == null) {
            this.callback = createEmptyCallback();
        }else{
            this.callback = callback;
        }
	}

    // No-op callback used when the caller passes none.
    private ProgressCallback<Result, Progress> createEmptyCallback() {
        return new ProgressCallback<Result, Progress>() {
            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }

	@Override
    protected void onPostExecute(Result result) {
        // A bare Callback receives neither result nor error.
        if (callback instanceof ResultCallback<?>) {
            if (exception == null) {
                ((ResultCallback<Result>) callback).onSuccess(result);
            } else {
                ((ResultCallback<Result>) callback).onError(exception);
                // Logged after the callback has run.
                Log.e(TAG, ":: onPostExecute ::" + exception.getMessage());
            }
        }
        super.onPostExecute(result);
    }
	
	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
		// Only the first of the published values is passed on.
		if (callback instanceof ProgressCallback<?, ?>) {
			((ProgressCallback<Result, Progress>) callback).onProgress(values[0]);
		}
	}
	
	
	/**
	 * A marker only. Which methods get called is decided by instanceof checks on this object.
	 */
	public static interface Callback {
		
	}
	
	public interface ResultCallback<T> extends Callback {
		void onSuccess(T result);
        void onError(Exception e);
	}
	
	public interface ProgressCallback<T, P> extends ResultCallback<T> {
		void onProgress(P progress);
	}
}
