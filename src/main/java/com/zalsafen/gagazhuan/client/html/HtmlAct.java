/*
 * Shows either a web page or a raw markup string in a Tencent SDK web view under a title bar, and
 * for news launches counts active reading seconds that trigger reward uploads. The static
 * launchers pack the content, title, mode flags and timing values into extras under fixed keys,
 * and init reads them back by the same keys. initView clears and configures the web view and, for
 * news launches only, starts a one-second timer. initData then loads the content, and onDestroy
 * cancels the timer.
 */
package com.zalsafen.gagazhuan.client.html;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalsafen.gagazhuan.client.R;
import com.zalsafen.gagazhuan.client.base.BaseActivity;
import com.zalsafen.gagazhuan.client.base.BasePresenter;
import com.zalsafen.gagazhuan.client.util.RuiShiNewsNetHelper;
import com.zalsafen.gagazhuan.client.util.statusbar.StatusBarCompat;
import com.zalsafen.gagazhuan.client.util.webview.NewsWebview;
import com.zalsafen.gagazhuan.common.util.activity.ActivityUtils;
import com.zalsafen.gagazhuan.common.util.log.LogUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class HtmlAct extends BaseActivity {

    public NewsWebview mWebView;

    public String html = "";
    public String title = "";
    private TextView title_tv;
    private boolean isHtmlUrl;
    private boolean isRuiShiNews;

    /**
     * Counted reading seconds toward the next reward upload; reset to 0 each time an upload fires.
     */
    private int timeSeconds;
    /**
     * Number of counted seconds that must be exceeded before an upload; the default of 30 is
     * overwritten by init whenever extras are present.
     */
    private int standTime  = 30;
    private Timer timer;
    /**
     * Vertical scroll position seen on the previous tick, used to tell whether the reader moved
     * since then.
     */
    private int lastScrollPos;
    private int stayTime = 5;//保持5秒
    /**
     * Consecutive motionless ticks that still counted; capped at stayTime, after which standing
     * still adds nothing.
     */
    private int idleSeconds;

    @Override
    public void init() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string, so it is parsed first; the empty catch means a parse
            // failure just skips the hardware acceleration flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // Missing keys read back as null, false or 0, so a launch through show() leaves both flags
        // false and sets standTime and stayTime to 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            html = getIntent().getExtras().getString("key_string");
            title = getIntent().getExtras().getString("key_string_i");
            isHtmlUrl = getIntent().getExtras().getBoolean("key_boolean");
            isRuiShiNews = getIntent().getExtras().getBoolean("key_boolean_i");
            standTime = getIntent().getExtras().getInt("key_int");
            stayTime = getIntent().getExtras().getInt("key_int1");
        }
        // 设置全屏，设置状态栏字体颜色深色，即黑色
        StatusBarCompat.setStatusBarFullScreen(this);
        StatusBarCompat.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_html;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        title_tv = findViewById(R.id.title_tv);
        // mWebView must be assigned here before initWebViewSetting and initListener, since both
        // dereference it.
        mWebView = findViewById(R.id.webview);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        initWebViewSetting();
        // isRuiShiNews must already have been read from the extras by init; only
        // showHtmlNewsContent sets it true.
        if (isRuiShiNews) {
            startTimer();
        }
    }

    private void startTimer() {
        timer = new Timer();
        // The first tick runs after 500 ms and then every 1000 ms on the Timer's own background
        // thread, so each tick stands for about one second of reading.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                int yPos = mWebView.getYPos();
                // With stayTime 5, a reader who stops scrolling keeps earning for five more ticks,
                // then counting pauses until the position changes, which resets idleSeconds and
                // counts that tick too.
                if (yPos == lastScrollPos) {
                    if (idleSeconds < stayTime) {
                        idleSeconds++;
                        timeSeconds++;
                    }
                } else {
                    idleSeconds = 0;
                    timeSeconds++;
                    lastScrollPos = yPos;
                }
                // Strictly greater, so with standTime 30 the upload fires on the 31st counted tick
                // and counting restarts from 0.
                if (timeSeconds > standTime) {
                    timeSeconds = 0;
                    RuiShiNewsNetHelper.uploadNewsReward();
                }
            }
        }, 500, 1000);
    }

    private void stopTimer() {
        // timer is only created for news launches, so it is null otherwise.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();//证书校验失败时不加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Log.e("bugs", "htmlact mUrl======>>>" + webView.getUrl());

                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String pageTitle) {
                super.onReceivedTitle(webView, pageTitle);
                // Empty titles are ignored so the title from the extras stays; the isFinishing
                // check skips updates while the activity is closing.
                if (!isFinishing() && !TextUtils.isEmpty(pageTitle)) title_tv.setText(pageTitle);
            }
        });
        // Returning true consumes the long press, so the web view's default long-press handling
        // never runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // The launcher's title shows first; onReceivedTitle can later replace it with the page's
        // own title.
        if (!TextUtils.isEmpty(title)) title_tv.setText(title);
        // When the flag is true, html holds markup and is rendered with loadData as UTF-8;
        // otherwise it is treated as a URL.
        if (isHtmlUrl) {
            mWebView.loadData(html, "text/html; charset=UTF-8", null);
        } else {
            mWebView.loadUrl(html);
        }
        LogUtils.d("html:" + html);
    }

    protected void initWebViewSetting() {
        setWebview(mWebView);
    }

    private void setWebview(WebView view) {
        WebSettings settings = view.getSettings();
        // JavaScript and DOM storage are on, zoom is off and nothing is read from the cache, so
        // each open fetches fresh content.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(settings.getMixedContentMode());
        }
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The cache mode is set again here, to the same value as the earlier call.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // File URLs may not read other file URLs or other origins, even though plain file access
        // is enabled above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * Sets no flags, so the string is loaded as a URL and no reading timer runs.
     */
    public static void show(Context context, String title, String html) {
        Bundle bundle = new Bundle();
        bundle.putString("key_string", html);
        bundle.putString("key_string_i", title);
        ActivityUtils.launchActivity(context, HtmlAct.class, bundle);
    }

    /**
     * Sets key_boolean, so the string is rendered as markup instead of being loaded as a URL.
     */
    public static void showHtmlContent(Context context, String title, String html) {
        Bundle bundle = new Bundle();
        bundle.putString("key_string", html);
        bundle.putString("key_string_i", title);
        bundle.putBoolean("key_boolean", true);
        ActivityUtils.launchActivity(context, HtmlAct.class, bundle);
    }

    /**
     * The only launcher that enables the reading timer; standTime and stayTime are counted in
     * one-second ticks.
     */
    public static void showHtmlNewsContent(Context context, String title, String html, int standTime, int stayTime) {
        Bundle bundle = new Bundle();
        bundle.putString("key_string", html);
        bundle.putString("key_string_i", title);
        bundle.putBoolean("key_boolean_i", true);
        bundle.putInt("key_int", standTime);
        bundle.putInt("key_int1", stayTime);
        ActivityUtils.launchActivity(context, HtmlAct.class, bundle);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only exists for news launches, so stopTimer is only needed then.
        if (isRuiShiNews) {
            stopTimer();
        }
    }
}
