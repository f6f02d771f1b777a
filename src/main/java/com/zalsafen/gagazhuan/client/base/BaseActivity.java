/*
 * Fixes the order in which subclass screens set themselves up: onCreate calls the six abstract
 * hooks once each, in declaration order, right after the superclass onCreate.
 */
package com.zalsafen.gagazhuan.client.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Template of the app's screens: init, content view, presenter, views, listeners, data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setContentView, so views can't be looked up there; initView is the
        // first hook where findViewById works.
        init();
        setContentView(getContentViewResourceId());
        createPresenter();
        initView();
        initListener();
        initData();
    }

    public abstract void init();

    public abstract int getContentViewResourceId();

    public abstract BasePresenter createPresenter();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();
}
