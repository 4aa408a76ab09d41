package com.rd.mhzm.utils;

import com.google.gson.Gson;

/**
 * The app's shared JSON (Gson) set-up for its network services and data files.
 */
public final class RetrofitServiceFactory {
    private static final RetrofitServiceFactory INSTANCE = new RetrofitServiceFactory();

    private final Gson gson = new Gson();

    private RetrofitServiceFactory() {
    }

    public static RetrofitServiceFactory getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
