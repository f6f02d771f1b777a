package com.zalsafen.gagazhuan.common.data.base;

/**
 * <p>文件描述：网络请求参数基类
 */
public abstract class BaseReq extends BaseBean {

    /**
     * 当前请求url的具体path部分
     */
    public abstract String getUrlPath();


}
