package com.zalsafen.gagazhuan.client.base;

/**
 * MVP View的基类
 */

public interface BaseMvpView {

}
