/*
 * Request for reporting game play time: times carries the seconds, and getUrlPath returns the
 * relative path of the endpoint.
 */
package com.zalsafen.gagazhuan.client.data.req;

import com.zalsafen.gagazhuan.common.data.base.BaseReq;

public class UploadGamePlayTimeCallbackReq extends BaseReq {

    /**
     * Whole seconds of play.
     */
    private int times;

    public UploadGamePlayTimeCallbackReq(int times) {
        this.times = times;
    }

    @Override
    public String getUrlPath() {
        return "welfare/game-reward";
    }
}
