/*
 * Hosts the web app through the BaseActivity hooks: it stores this activity, finds the web view
 * and loads the address that HostHelper reports as the web host. Both are kept in static fields so
 * other code can reach them; they are null until this screen's onCreate has run, and afterwards
 * hold the latest instance.
 */
package com.zalsafen.gagazhuan.client.ui;

import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.client.R;
import com.zalsafen.gagazhuan.client.base.BaseActivity;
import com.zalsafen.gagazhuan.client.base.BasePresenter;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

/**
 * Shows the web app.
 */
public class MainActivity extends BaseActivity {

    private static AppCompatActivity sActivity;
    private static CWebView sWebView;

    public static AppCompatActivity getActivity() {
        return sActivity;
    }

    public static CWebView getWebView() {
        return sWebView;
    }

    @Override
    public void init() {
        sActivity = this;
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; BaseActivity calls this but ignores the result.
        return null;
    }

    @Override
    public void initView() {
        sWebView = findViewById(R.id.webview);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Runs after initView, so sWebView is already set.
        sWebView.loadUrl(HostHelper.getInstance().getWebHost());
    }
}
