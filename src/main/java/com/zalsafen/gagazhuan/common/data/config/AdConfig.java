package com.zalsafen.gagazhuan.common.data.config;

import com.zalsafen.gagazhuan.common.data.base.BaseBean;

/**
 * One entry of the stored "ad_config" list.
 */
public class AdConfig extends BaseBean {
    /**
     * Filled from JSON; when absent, both fields keep their defaults (null and 0).
     */
    private String id;
    private int rank;

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }
}
