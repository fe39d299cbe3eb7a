/*
 * Displays a page in a WebView with JavaScript on and caching off; the address comes from the
 * "url" intent extra. A relative address is joined to BASE_IMG_HOST with a slash, links open
 * inside the same WebView, and Back walks the WebView history before the default key handling. The
 * activity finishes as soon as its window loses focus.
 */
package com.calririo.smartclient.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calririo.smartclient.MyApplication;
import com.calririo.smartclient.R;
import com.calririo.smartclient.base.BaseActivity;

public class WebActivity extends BaseActivity {

    private static final String TAG = WebActivity.class.getSimpleName();
    private WebView mWebView;
    /**
     * This default is overwritten in initView by the intent extra.
     */
    private String url = "https://www.baidu.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any loss of window focus, such as another window coming to the front, ends the activity.
        if (!hasFocus) {
            finish();
        }
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        mWebView = findViewById(R.id.webview);
        WebSettings settings=mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭缓存
        settings.setJavaScriptEnabled(true);//支持js
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // These callbacks only log the lifecycle and errors; nothing is shown to the user.
                Log.e(TAG, "---amos---onReceivedError: ");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(TAG, "---amos---onPageStarted: ");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "---amos---onPageFinished: ");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.e(TAG, "---amos---onLoadResource: ");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.e(TAG, "---amos---onReceivedError: ");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e(TAG, "---amos---onReceivedHttpError: ");
            }
        });
        // An address starting with "http" is used as is; otherwise "news/1.html" becomes
        // BASE_IMG_HOST + "/news/1.html".
        mWebView.loadUrl(url.startsWith("http")?url:MyApplication.BASE_IMG_HOST+"/"+url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, Back goes to the previous page; otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&mWebView.canGoBack())
        {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
