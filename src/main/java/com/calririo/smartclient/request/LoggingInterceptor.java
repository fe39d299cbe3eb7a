/*
 * Logs each HTTP request and its response as it passes through the OkHttp chain, then passes the
 * response on unchanged. The request body is copied into a buffer and decoded before the call goes
 * out. The response body is fully buffered and a clone of it is decoded, so the caller can still
 * read the body. Method, URL, status, message and timing are always logged, while headers and both
 * bodies are logged only when the app's debuggable flag is set.
 */
package com.calririo.smartclient.request;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.calririo.smartclient.MyApplication;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

//拦截器：拦截请求和返回，打印日志。请求头和请求、响应的body带着密码、授权和登录用的salt，只在可调试的构建里打印
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = LoggingInterceptor.class.getName();
    /**
     * Fallback charset for a body that has no Content-Type, or whose Content-Type names no
     * charset.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        //打印请求
        Request request = chain.request();
        String requestBody;
        RequestBody body = request.body();
        if (body != null){
            Buffer requestBuffer = new Buffer();
            // Serializes the body into a local buffer just to get its text; the body itself is
            // still sent by proceed below.
            body.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            requestBody = requestBuffer.readString(charset);
        }else {
            requestBody = null;
        }
        Log.i(TAG, "发送请求request.method():" + request.method());
        Log.i(TAG, "发送请求request.url():" + request.url());
        // Tests the FLAG_DEBUGGABLE bit of the running app, so the same check decides both the
        // request-side and the response-side logging.
        boolean debuggable = (MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable) {
            Log.i(TAG, "发送请求request.headers():" + request.headers());
            Log.i(TAG, "发送请求body:" + requestBody);
        }

        //打印返回
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Counts only the time until proceed returns with the headers, since the body is read
        // afterwards; toMillis truncates, so 1,900,000 ns is logged as 1.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer without consuming it.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset1 = UTF8;
        MediaType contentType1 = responseBody.contentType();
        if (contentType1 != null) {
            try {
                charset1 = contentType1.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        String rBody;
        // Reading a clone leaves the buffered bytes in place for whoever reads the response body
        // later.
        rBody = buffer.clone().readString(charset1);
        Log.i(TAG, "收到响应response.code():" + response.code());
        Log.i(TAG, "收到响应response.message():" + response.message());
        Log.i(TAG, "收到响应tookMs:" + tookMs);
        Log.i(TAG, "收到响应response.request():" + response.request());
        if (debuggable) {
            Log.i(TAG, "收到响应对应的请求body:" + requestBody);
            Log.i(TAG, "收到响应rBody:" + rBody);
        }
        return response;
    }
}
