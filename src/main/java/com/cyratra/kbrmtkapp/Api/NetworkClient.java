/*
 * Builds one Retrofit client pointed at Variables.BaseUrl, with lenient Gson parsing and a
 * main-thread callback executor, and hands it out through getmInstance. Each getmInstance call
 * compares the stored URL with the current Variables.BaseUrl and swaps in a fresh client when they
 * differ. Code that keeps an old NetworkClient or ApiService reference keeps talking to the old
 * URL.
 */
package com.cyratra.kbrmtkapp.Api;

import android.os.Handler;
import android.os.Looper;

import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the whole app. Callers reach the calls through
 * NetworkClient.getmInstance().getApi().
 */
public class NetworkClient {
    private static NetworkClient mInstance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private NetworkClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks run on the main thread, also where Retrofit does not detect Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Built on first use from the current Variables.BaseUrl, and built again if BaseUrl has
     * changed since.
     */
    public static synchronized NetworkClient getmInstance() {
        // Example: the instance was built for URL A and Variables.BaseUrl is then set to B, so the
        // next call sees A differs from B and builds a new client. Retrofit throws if the URL is
        // null or malformed.
        if (mInstance == null || !mInstance.baseUrl.equals(Variables.BaseUrl)) {
            mInstance = new NetworkClient(Variables.BaseUrl);
        }
        return mInstance;
    }

    /**
     * Each call asks the shared Retrofit for a new ApiService proxy rather than caching one.
     */
    public ApiService getApi() {
        return retrofit.create(ApiService.class);
    }
}
