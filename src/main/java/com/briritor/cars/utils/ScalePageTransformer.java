/*
 * Shrinks ViewPager pages as they move away from the centre, down to 85% at most. Each page is
 * also shifted horizontally toward the centre to narrow the gap its smaller size leaves.
 */
package com.briritor.cars.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Pages off-screen to the right are left untouched
        if (position <= 1) {
            // E.g. position -0.1 gives 0.9; once a page is 0.15 or more from the centre, the
            // factor stays at 0.85.
            float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
            float vertMargin = h * (1 - scaleFactor) / 2;
            float horzMargin = w * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
