/*
 * Request for the welfare/news-reward path that adds no fields, only its path on top of BaseReq.
 */
package com.zalsafen.gagazhuan.client.data.req;

import com.zalsafen.gagazhuan.common.data.base.BaseReq;

public class UploadRuiShiNewsTimeReq extends BaseReq {

    @Override
    public String getUrlPath() {
        return "welfare/news-reward";
    }
}
