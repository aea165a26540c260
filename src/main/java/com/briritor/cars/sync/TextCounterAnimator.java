/*
 * animate records the display flags, picks the direction and step size from the value it starts
 * at, and starts a new thread. That thread moves currentValue by a fixed step every 20 ms and
 * posts each value to the TextView's UI thread. At the end it posts the exact target. currentValue
 * is kept between calls, so the next animation starts near where the last one stopped. The posted
 * updates read formatAsCredits and negative when they run, not when they are posted.
 */
package com.briritor.cars.sync;

import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.utils.AppUtils;

/**
 * Counts the number shown in a TextView towards a target value in 100 steps on a background thread.
 */
public class TextCounterAnimator {

    /**
     * After a run this holds the value the loop stopped at, which can pass the target by less than
     * one step.
     */
    private float currentValue;
    private boolean formatAsCredits;
    /**
     * Only ever turns the text red; no other color is set here.
     */
    private boolean negative;

    public TextCounterAnimator() {
        currentValue = 0f;
    }

    /**
     * Starts the first animation from the given value instead of 0.
     */
    public TextCounterAnimator(long value) {
         currentValue = value;
    }

    public void animate(final TextView tv, long value, boolean formatAsCredits){
        this.formatAsCredits = formatAsCredits;
        negative = (value < 0);
        // countingDown is true when counting down from currentValue to the target.
        boolean countingDown = (float)value < currentValue;
        final float finalValue = (float)value;

        Runnable stepRunnable = createStepRunnable(tv, finalValue, countingDown);

        new Thread(stepRunnable).start();
    }

    private Runnable createStepRunnable(final TextView tv, final float value, final boolean countingDown) {
        // Example: from 0 to 500 the step is 500 / 100 = 5, giving about 100 updates over roughly
        // 2 seconds.
        final float step = computeStep(value, countingDown);
        return new Runnable() {
            public void run() {
                runAnimation(value, tv, step, countingDown);
                // Posted last, so the text ends on the exact target even when float steps stop
                // short of it or pass it.
                tv.post(createTextUpdater(tv, value));
            }
        };
    }

    private float computeStep(float finalValue, boolean countingDown) {
        return countingDown
                ? (currentValue - finalValue) / 100f
                : (finalValue - currentValue) / 100f;
    }

    private void runAnimation(float finalValue, TextView tv, float step, boolean countingDown) {
        // If the target equals currentValue the step is 0 and the loop does not run. Only the
        // final update is posted.
        while (shouldContinue(finalValue, countingDown)) {
            pause();
            // Posted before stepping, so the first shown value is the starting value.
            tv.post(createTextUpdater(tv, currentValue));
            if (countingDown) {
                currentValue -= step;
            } else {
                currentValue += step;
            }
        }
    }

    private boolean shouldContinue(float finalValue, boolean countingDown) {
        return countingDown ? (currentValue > finalValue) : (currentValue < finalValue);
    }

    private void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Interruption is only printed; the loop goes on.
            e.printStackTrace();
        }
    }

    private Runnable createTextUpdater(final TextView tv, final float value) {
        return new Runnable() {
            @Override
            public void run() {
                if (formatAsCredits) {
                    // The cast truncates toward zero: 12.9 shows as 12 and -3.7 as -3.
                    tv.setText(AppUtils.formatCredits((int) value));
                } else {
                    tv.setText(String.valueOf((int) value));
                }
                if (negative) {
                    tv.setTextColor(tv.getResources().getColor(R.color.attribute_red));
                }
            }
        };
    }
}
