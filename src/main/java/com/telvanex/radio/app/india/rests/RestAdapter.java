/*
 * Builds a new Retrofit implementation of ApiInterface on every call. It uses an OkHttp client
 * with body-level logging, no response cache, and timeouts of 5 s to connect, 10 s to write and 30
 * s to read, with Gson converting JSON. Each call creates its own client, so callers that want to
 * share connections should keep the returned instance.
 */
package com.telvanex.radio.app.india.rests;

import com.telvanex.radio.app.india.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter
{
    public static ApiInterface createAPI()
    {
        //okhttp3 logger
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and the full request and response bodies of every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Config.ADMIN_PANEL_URL+"/")
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(okHttpClient)
                                .build();

        return retrofit.create(ApiInterface.class);
    }
}
