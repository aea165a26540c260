/*
 * Immutable description of a pager tab: the fragment class, its arguments, and the tag used as
 * both key and title.
 */
package com.briritor.cars.adapters;

import android.os.Bundle;

public class TabInfo {
    public final String tag;
    public final Class<?> fragmentClass;
    public final Bundle args;

    public TabInfo(Class<?> fragmentClass, Bundle args, String tag) {
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.tag = tag;
    }
}
