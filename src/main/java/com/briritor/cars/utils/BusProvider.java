/*
 * Hands out one Otto event bus, created on the first getBus call and reused on every later call.
 */
package com.briritor.cars.utils;

public class BusProvider {

    private static com.squareup.otto.Bus bus;

    public static com.squareup.otto.Bus getBus() {
        if (bus == null) {
            bus = new com.squareup.otto.Bus();
        }
        return bus;
    }

}
