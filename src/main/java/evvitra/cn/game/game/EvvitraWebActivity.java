/*
 * Shows a web page in a WebView, taking the address from the "EvvitraUrl" intent extra. onCreate
 * configures the WebView and installs two inner clients that mostly log page events and otherwise
 * keep the default behaviour; on SSL errors the load is cancelled. The pause and resume callbacks
 * pause and resume the WebView along with the activity. onDestroy tears the WebView down step by
 * step before releasing it.
 */
package evvitra.cn.game.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import evvitra.cn.game.R;

public class EvvitraWebActivity extends Activity {
    WebView webView;

    /**
     * Tag used by the Log calls in PageWebViewClient.
     */
    String logTag = EvvitraWebActivity.class.getName();
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evvitra_activity_ad_web);
        webView = findViewById(R.id.wb_show);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置允许执行JavaScript脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript自动打开窗口，默认false
        settings.setAllowFileAccess(true);    // 设置允许访问文件数据
        settings.setSupportZoom(true);  //支持缩放
        settings.setBuiltInZoomControls(true);  //支持手势缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript自动打开新窗口

        // The last setCacheMode call wins, so this mode is replaced a few lines down by
        // LOAD_NO_CACHE and pages are loaded from the network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 加载图片
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);//不阻止网络图片加载
        //硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        webView.setWebChromeClient(new ProgressChromeClient());
        // Both clients are set before loadUrl so the first page's events reach them.
        webView.setWebViewClient(new PageWebViewClient());

        // Loads the URL passed in the "EvvitraUrl" intent extra.
        webView.loadUrl(getIntent().getStringExtra("EvvitraUrl"));
    }


    /**
     * 暂停状态
     */
    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume resumes them.
        webView.onPause();
        webView.pauseTimers();
    }

    /**
     * 回复状态
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }
    @Override
    protected void onDestroy() {
        // Order matters here: the WebView is detached from its parent before destroy, which
        // WebView requires, and loading is stopped and the content blanked first so no page work
        // runs during destruction.
        if(webView != null) {
            webView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup)webView.getParent();
            if(parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // about:blank clears the page on API 18 and later; clearView, deprecated from API 18,
            // serves older versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl("about:blank");
            } else {
                webView.clearView();
            }

            webView.freeMemory();
            webView.removeAllViews();

            // Any error from destroy is swallowed; webView then stays non-null and super.onDestroy
            // still runs.
            try {
                webView.destroy();
                webView = null;
            } catch (Throwable ignored) {
                ;
            }
        }

        super.onDestroy();
    }

    /**
     * Passes progress straight to the default WebChromeClient; nothing here reacts to it.
     */
    final class ProgressChromeClient extends WebChromeClient {
        ProgressChromeClient() {
        }

        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    final class PageWebViewClient extends WebViewClient {
        PageWebViewClient() {
        }
        /**
         * The default result, false, lets the WebView load each link itself instead of handing it
         * to another app.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(logTag, "shouldOverrideUrlLoading"+url);
            return super.shouldOverrideUrlLoading(view, url);
        }
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e(logTag, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }
        public final void onPageFinished(WebView view, String url) {
            Log.e(logTag, "onPageFinished");
            super.onPageFinished(view, url);
        }

        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(logTag, "onReceivedError");
            super.onReceivedError(view, request, error);
        }

        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            // WebResourceResponse.getStatusCode needs API 21, so older devices skip the log.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e(logTag, "onReceivedHttpError"+errorResponse.getStatusCode());
            }

            super.onReceivedHttpError(view, request, errorResponse);
        }

        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // handler.cancel aborts the request; super is not called.
            Log.e(logTag, "onReceivedSslError");
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }
}
