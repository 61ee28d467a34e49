/*
 * Gson maps each JSON key onto the field of the same name and leaves absent keys null; every
 * value, success included, is a string. Besides login and profile, ApiTest also reads the
 * app-settings and device-id update replies into this class.
 */
package com.norrario;

/**
 * The backend's reply for the login and profile calls: success, message and the restaurant
 * account's fields.
 */
public class SignUpResponse {

    /**
     * Login stores userid, restaurant_name, latitude and longitude from here.
     */
    private String success, message, userid, name, restaurant_name, email, password, address, phone, latitude, longitude;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
