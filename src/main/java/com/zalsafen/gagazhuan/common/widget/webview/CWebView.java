/*
 * Shared web view type of the app, built on the imported SDK's WebView rather than
 * android.webkit.WebView; it adds only the two standard constructors.
 */
package com.zalsafen.gagazhuan.common.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (X5).
 */
public class CWebView extends WebView {

    public CWebView(Context context) {
        super(context);
    }

    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
