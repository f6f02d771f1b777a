/*
 * Web view that records its latest vertical scroll offset on every scroll change, in a volatile
 * field, so another thread can read it through getYPos without touching the view.
 */
package com.zalsafen.gagazhuan.client.util.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

/**
 * Web view that keeps its vertical scroll position for the reading timer's thread.
 */
public class NewsWebview extends CWebView {
    private volatile int yPos;

    public NewsWebview(Context context) {
        super(context);
    }

    public NewsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getYPos() {
        return yPos;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        yPos = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
