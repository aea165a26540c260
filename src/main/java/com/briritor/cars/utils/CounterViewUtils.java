/*
 * Animates a TextView counting from startValue to countdownTo through TextCounterAnimator; a
 * negative target skips the animation and leaves the text unchanged.
 */
package com.briritor.cars.utils;

import android.widget.TextView;

import com.briritor.cars.sync.TextCounterAnimator;

public class CounterViewUtils {

    public static void showCountdown(TextView textView, long startValue, long countdownTo, boolean formatAsCredits) {
        if (countdownTo >= 0) {
            new TextCounterAnimator(startValue).animate(textView, countdownTo, formatAsCredits);
        }
    }

}
