package com.LanraTix.lanratix;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit client of the backend. The backend's address is a setting of the machine the
 * app runs on: the system property "lanratix.baseUrl" (ending in "/"), by default the backend
 * stand-in's own default address on this machine.
 */
public class Network {
    private static Retrofit retrofit;

    public Retrofit getRetrofit() {
        String baseUrl = System.getProperty("lanratix.baseUrl", "http://localhost:8080/");
        synchronized (Network.class) {
            if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            return retrofit;
        }
    }
}
