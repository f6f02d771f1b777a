package com.zalsafen.gagazhuan.client.data.bean;

import com.zalsafen.gagazhuan.common.data.base.BaseBean;

/**
 * Points granted by a reward call.
 */
public class GoldBean extends BaseBean {
    /**
     * Kept as text; callers treat an empty value or "0" as nothing granted.
     */
    private String integral;

    public String getIntegral() {
        return integral;
    }
}
