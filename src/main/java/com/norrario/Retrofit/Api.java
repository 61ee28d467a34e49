package com.norrario.Retrofit;

import retrofit.RestAdapter;

public class Api {

    /**
     * Builds a fresh adapter and proxy on every call; nothing is cached or shared. The system
     * property "norrario.endpoint", when set, replaces the default endpoint.
     */
    public static ApiInterface getClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("norrario.endpoint", "https://backend.example"))
                .build();
        return restAdapter.create(ApiInterface.class);
    }

}
