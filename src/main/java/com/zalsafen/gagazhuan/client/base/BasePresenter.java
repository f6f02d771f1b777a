package com.zalsafen.gagazhuan.client.base;

/**
 * MVP Presenter的基类
 */
public class BasePresenter {
}
