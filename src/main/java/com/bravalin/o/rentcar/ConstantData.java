/*
 * Holds request codes and intent extra keys shared by the rental screens, which pass store picks
 * and booking details to each other.
 */
package com.bravalin.o.rentcar;

public class ConstantData {
    /**
     * One code serves both the pick-up and the drop-off store picks, and RentCarActivity tells the
     * two results apart by its own pick type.
     */
    public static final int REQUEST_CAR_STORE = 1;
    public static final int REQUEST_CHANGE_CITY = 2;

    public static final String KEY_CITY_LIST = "key_city_list";
    public static final String KEY_CITY_ID = "key_city_id";
    public static final String KEY_PARK_ID = "key_park_id";
    public static final String KEY_PARK_NAME = "key_park_name";
    /**
     * Holds the rental length in whole minutes, computed by RentCarActivity.submit.
     */
    public static final String KEY_PARK_INTERVAL = "key_park_interval";
    public static final String KEY_CAR_INFO = "key_car_info";
}
