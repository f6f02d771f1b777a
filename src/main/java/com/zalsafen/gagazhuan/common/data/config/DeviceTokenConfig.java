/*
 * Bean holding one device token string; its field name matches the snake_case key device_token, so
 * mapping JSON by field name fills it.
 */
package com.zalsafen.gagazhuan.common.data.config;

import com.zalsafen.gagazhuan.common.data.base.BaseBean;

public class DeviceTokenConfig extends BaseBean {

    /**
     * device_token : 111111111111
     */

    private String device_token;

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

}
