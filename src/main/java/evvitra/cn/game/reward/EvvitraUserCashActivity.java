/*
 * Opens a full-screen WebView on a withdrawal login page for the user id passed in the launching
 * intent, and hands links that are not web links to other apps. onCreate builds the layout,
 * configures the WebView and loads the page with the id URL-encoded. After that, CashWebViewClient
 * decides on each navigation whether the WebView keeps the link or an external activity is
 * started. The activity finishes once an external activity has started, or when the user presses
 * either button of the app-not-installed dialog.
 */
package evvitra.cn.game.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.LinearLayout;

import java.net.URISyntaxException;

/**
 * 用户提现
 */
public class EvvitraUserCashActivity extends Activity {

    // 日志标签
    private final String logTag = EvvitraUserCashActivity.class.getName();

    /**
     * Created in onCreate and used by the client callbacks; it is null until onCreate runs.
     */
    WebView webView;
    private String gameUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(webView);
        setContentView(linearLayout);
        // If the "game_uid" extra is absent this is null, and Uri.encode returns null for null
        // input, so the loaded URL then ends with "u=null".
        gameUid = getIntent().getStringExtra("game_uid");

        WebSettings webSettings = webView.getSettings();
        // JavaScript, automatic window opening and DOM and database storage are all switched on,
        // so the loaded page can run scripts and keep local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // This second setCacheMode call replaces the earlier LOAD_CACHE_ELSE_NETWORK, so pages are
        // always fetched from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许加载图片
        webSettings.setBlockNetworkImage(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new CashWebViewClient());
        Log.e(logTag, "Started" + "https://pay.example/alipay/login.do?u=" + Uri.encode(gameUid));
        // Uri.encode keeps the id a single query value; for example an id "a b&c" is sent as
        // "a%20b%26c".
        webView.loadUrl("https://pay.example/alipay/login.do?u=" + Uri.encode(gameUid));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // 记录回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes. Request code 1000 is the one the client uses when it launches an
        // external app.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(logTag, "onActivityResult" + requestCode + "resultCode" + resultCode);
    }

    /**
     * Decides, for each navigation in the WebView, between loading the URL in place and launching
     * an external activity; it also logs HTTP and SSL errors.
     */
    final class CashWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.e(logTag, "shouldOverrideUrlLoading:" + url);
            // A URL starting with "http" (which also covers "https") or with "ftp" stays in this
            // WebView; intent: URIs and other custom schemes fall through to the else branch.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                webView.loadUrl(url);
                return false;
            } else {
                //自定义scheme拦截并跳转
                Intent intent = null;
                try {
                    // With URI_INTENT_SCHEME an "intent:" URI is parsed into its action, data and
                    // extras. A malformed URI is logged and the method returns true, so the
                    // WebView does not try to load it either.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Log.d(logTag, "URISyntaxException: " + e.getLocalizedMessage());
                    return true;
                }

                if (intent != null) {
                    // Adding CATEGORY_BROWSABLE and clearing the component and selector means the
                    // target is resolved by action and data, only among activities that accept
                    // browser links.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                }

                try {
                    // If no activity matches, startActivityForResult throws, finish is skipped and
                    // the dialog below is shown instead; otherwise the page closes as soon as the
                    // external app opens.
                    startActivityForResult(intent, 1000);
                    // 调转完之后 关闭当前页面
                    finish();
                } catch (ActivityNotFoundException e) {
                    Log.e(logTag, "ActivityNotFoundException: " + e.getLocalizedMessage());
                    // 弹出提示框
                    AlertDialog.Builder builder = new AlertDialog.Builder(EvvitraUserCashActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("请确认安装支付宝");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }
                // Returning true keeps the WebView from trying to load the non-web URL itself.
                return true;
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e(logTag, "request:" + webResourceRequest.getUrl());
                Log.e(logTag, "onReceivedHttpError" + webResourceResponse.getStatusCode());
                // getData is an InputStream, so this logs the stream object rather than the
                // response body.
                Log.e(logTag, "request:" + webResourceResponse.getData());
                Log.e(logTag, "request:" + webResourceResponse.getResponseHeaders());
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(logTag, "onReceivedSslError");
            // The default WebViewClient handling cancels the request, so a page with a certificate
            // error is not shown.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    final class ProgressChromeClient extends WebChromeClient {
        public final void onProgressChanged(WebView webView, int newProgress) {
            // Only forwards to the default implementation; progress is not shown anywhere.
            super.onProgressChanged(webView, newProgress);
        }
    }
}
