/*
 * Request for the user-center/upload path that carries a name fixed at "file", with no setter to
 * change it.
 */
package com.zalsafen.gagazhuan.client.data.req;

import com.zalsafen.gagazhuan.common.data.base.BaseReq;

public class UploadImageReq extends BaseReq {

    private String name = "file";

    public String getName() {
        return name;
    }

    @Override
    public String getUrlPath() {
        return "user-center/upload";
    }
}
