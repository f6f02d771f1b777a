/*
 * Contract that each task SDK implements so callers can drive any of them the same way. init binds
 * it to an activity, user id and web view; the page methods deliver task lists through
 * OnLoadListListener; the status, click and download methods report user actions by task id;
 * formatList maps a raw list into CommonAdDataBean; reset, releaseListener and release tear it
 * down.
 */
package com.zalsafen.gagazhuan.common.sdk.interfaces;

import android.support.v7.app.AppCompatActivity;

import com.zalsafen.gagazhuan.common.sdk.bean.CommonAdDataBean;
import com.zalsafen.gagazhuan.common.sdk.listener.OnLoadListListener;
import com.zalsafen.gagazhuan.common.widget.webview.CWebView;

import java.util.List;

/**
 * A task SDK, registered with SDKFactory.
 */
public interface ISDKManager {
    void init(AppCompatActivity activity, String uid, CWebView webView);

    void logout();

    void getCommonTaskPage(int page, OnLoadListListener listener);

    void getSignTaskPage(int page, OnLoadListListener listener);

    void setAdStatus(int type, String taskId);

    void setCpaAdStatus(int type, String taskId);

    void onClickPosition(int type, String taskId, int position, int clickX);

    void download(int sdkType, String id, int isSign);

    Object getAdData(String taskId);

    void reset();

    void releaseListener();

    void release();

    List<CommonAdDataBean> formatList(List list, int adType);

    AppCompatActivity getActivity();
}
