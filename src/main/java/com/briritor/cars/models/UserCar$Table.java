/*
 * String constants for the UserCar table name and its three column names, as used in the creation
 * query.
 */
package com.briritor.cars.models;

public final class UserCar$Table {

    public static final String TABLE_NAME = "UserCar";

    public static final String ID = "id";

    public static final String CAR_ID = "car_id";

    public static final String UPDATED_AT = "updated_at";

}
