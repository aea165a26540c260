package com.briritor.cars.callbacks;

/**
 * Callback for a task's failure, its progress values and its final result.
 */
public interface TaskCallback<Result> {
    public void onFailure();
    public void onProgress(Integer... params);
    public void onSuccess(Result result);
}
