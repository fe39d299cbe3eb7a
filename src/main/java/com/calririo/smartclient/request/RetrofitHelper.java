/*
 * Keeps one Retrofit instance for the most recent base URL and builds service proxies from it.
 * getInstance rebuilds the helper whenever it is asked for a URL that differs from the last one.
 * init sets up an OkHttp client with 6-second connect, write and read timeouts and the logging
 * interceptor, then adds a Gson converter and an RxJava2 call adapter.
 */
package com.calririo.smartclient.request;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static RetrofitHelper instance;

    GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().create());
    private Retrofit mRetrofit = null;

    /**
     * 默认超时时长，单位：秒
     */
    private static final int DEFAULT_TIME_OUT = 6;

    /**
     * 默认读取时长，单位：秒
     */
    private static final int DEFAULT_READ_TIME_OUT = 6;

    private static String url = "";

    public static RetrofitHelper getInstance(String url) {
        // Calling with A, then B, then A again builds three separate helpers, and proxies made
        // from an older helper keep that helper's base URL.
        if (instance == null || !RetrofitHelper.url.equals(url)) {
            RetrofitHelper.url = url;
            instance = new RetrofitHelper(url);
        }
        return instance;
    }

    private RetrofitHelper(String baseUrl) {
        init(baseUrl);
    }

    private void init(String baseUrl) {
        //一.OkHttpClient设置
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //设置连接、读取、写入超时
        httpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        //初始化Retrofit
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClientBuilder.addInterceptor(new LoggingInterceptor()).build())
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }
}
