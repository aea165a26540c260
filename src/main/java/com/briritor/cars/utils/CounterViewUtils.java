package com.briritor.cars.utils;

import android.widget.TextView;

import com.briritor.cars.sync.TextCounterAnimator;

public class CounterViewUtils {

    public static void showCountdown(TextView textView, long singleNumberSize, long countdownTo, boolean withMillis) {
        if (countdownTo >= 0) {
            new TextCounterAnimator(singleNumberSize).animate(textView, countdownTo, withMillis);
        }
    }

}
