/*
 * Holds an app version record with an integer version code, an address string and an illustrate
 * text. It extends BaseBean and exposes each field through a getter and setter.
 */
package com.zalsafen.gagazhuan.client.data.bean;

import com.zalsafen.gagazhuan.common.data.base.BaseBean;

public class AppVersionBean extends BaseBean {


    /**
     * Field names use snake_case, and the accessors keep that spelling, as in getVersion_code.
     */
    private int version_code;
    private String address;
    private String illustrate;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }
}
