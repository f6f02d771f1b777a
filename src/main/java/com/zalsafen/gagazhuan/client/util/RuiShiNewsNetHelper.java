/*
 * Reports a finished news reading to the server and, when the reply grants points, shows the
 * amount in a long toast.
 */
package com.zalsafen.gagazhuan.client.util;

import android.text.TextUtils;

import com.zalsafen.gagazhuan.client.data.bean.GoldBean;
import com.zalsafen.gagazhuan.client.data.req.UploadRuiShiNewsTimeReq;
import com.zalsafen.gagazhuan.common.http.HttpManager;
import com.zalsafen.gagazhuan.common.http.callback.HttpCallback;
import com.zalsafen.gagazhuan.common.util.json.JsonUtils;
import com.zalsafen.gagazhuan.common.util.toast.ToastUtils;

/**
 * News reading reward.
 */
public class RuiShiNewsNetHelper {

    public static void uploadNewsReward() {
        HttpManager.getInstance().post(new UploadRuiShiNewsTimeReq(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String data, int code, String msg) {
                // Only code 200 is handled; other codes and onError stay silent.
                if (code == 200) {
                    GoldBean bean = JsonUtils.parser(GoldBean.class, data);
                    // No toast when parsing fails or the integral is missing, empty or exactly
                    // "0"; an integral of "30" shows a toast with 30.
                    if (bean != null && !TextUtils.isEmpty(bean.getIntegral()) && !"0".equals(bean.getIntegral())) {
                        ToastUtils.showLong("您已获得奖励" + bean.getIntegral() + "积分");
                    }
                }
            }

            @Override
            public void onError(int code, Throwable e) {
            }
        });
    }
}
