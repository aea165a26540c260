package com.briritor.cars.utils;

public class BusProvider {

    private static com.squareup.b.b bus;

    public static com.squareup.b.b getBus() {
        if (bus == null) {
            bus = new com.squareup.b.b();
        }
        return bus;
    }

}
