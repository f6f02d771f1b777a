/*
 * Shared string keys for stored values and request fields, plus two QQ URI templates that each
 * need one argument inserted.
 */
package com.zalsafen.gagazhuan.common.constant;

public interface IConstant {
    String USER_ID = "user_id";
    String USER_TOKEN = "user_token";
    String TIMESTAMP = "timestamp";
    // 广告配置
    String AD_CONFIG = "ad_config";
    //打开启动页广告配置
    String OPEN_APP_CONFIG = "open_app_config";
    //设备唯一标识
    String DEVICE_TOKEN = "device_token";
    //关闭应用宝的提示
    String CLOSE_YYB_TIP = "close_yyb_tip";
    /**
     * %1$s is a positional format slot, so String.format with one argument yields the launch URI;
     * the same holds for the template below.
     */
    String OPEN_QQ_GROUP = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=%1$s&card_type=group&source=qrcode";
    String OPEN_QQ = "mqqwpa://im/chat?chat_type=wpa&uin=%1$s";

    String OAID_KEY = "oaid";

    /**
     * 启动页缓存图片的key
     */
    String SHARE_KEY_SPLASH_AD = "share_key_splash_ad";


}
