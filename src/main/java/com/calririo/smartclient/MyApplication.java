/*
 * Sets up process-wide state when the app starts. onCreate keeps the application context in a
 * static field, replaces the default hosts with values from string resources, picks a cache
 * directory and then starts the map SDK with BD09LL coordinates. Other classes read these public
 * static fields and getters, so they see the resource values only after onCreate has run.
 */
package com.calririo.smartclient;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import java.io.File;

public class MyApplication extends Application {
    private static final String TAG = MyApplication.class.getSimpleName();

    private static Context context;
    public static String BASE_HOST = "http://ap.backend.example";
     public static String BASE_IMG_HOST = "http://api.images.example";
    public static int OrgId = 24;
    public static int WORK_ORDER_REPAIR = 310; // 报修工单，如路灯维修
    public static int WORK_ORDER_DANGER = 311; // 安全隐患排查单，如巡逻
    public static int WORK_ORDER_SUGGESTION = 312; // 民情日志，如诉求反馈，投诉
    public static String CACHE_DATA_DIR = "";
    public static File cacheFile = null;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        loadServerConfig();
        initCachePath(context);

        //初始化地图
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL); //放在 initialize之后
    }

    private void loadServerConfig() {
        BASE_HOST = getString(R.string.base_host);
        BASE_IMG_HOST = getString(R.string.base_img_host);
    }


    /**
     * Prefers external cache storage and falls back to internal cache when getExternalCacheDir
     * returns null or a directory that does not exist, so CACHE_DATA_DIR holds an absolute path
     * once this runs.
     */
    public static void initCachePath(Context context) {
        cacheFile = context.getExternalCacheDir();
        if (cacheFile != null && cacheFile.exists()) {
            CACHE_DATA_DIR = context.getExternalCacheDir().getAbsolutePath();
        } else {
            CACHE_DATA_DIR = context.getCacheDir().getAbsolutePath();
        }
        Log.d(TAG, "---amos---cache dir=" + CACHE_DATA_DIR);
    }

    public static String getCachePath() {
        return CACHE_DATA_DIR;
    }

}
