package com.norrario.Retrofit;

import retrofit.RestAdapter;

public class Api {

    /**
     * Builds a fresh adapter and proxy on every call; nothing is cached or shared.
     */
    public static ApiInterface getClient() {
        RestAdapter builder = new RestAdapter.Builder()
                .setEndpoint("https://backend.example")
                .build();
        return builder.create(ApiInterface.class);
    }

}
