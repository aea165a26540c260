/*
 * Generic one-method callback that hands an asynchronous operation's result back to its caller.
 */
package com.briritor.cars.callbacks;

public interface ResultCallback<Result> {
    public void onResult(Result result);
}
