/*
 * Request for the v1/passport/report-oaid path carrying a single supportOaid flag, which is set
 * only through the constructor.
 */
package com.zalsafen.gagazhuan.client.data.req;

import com.zalsafen.gagazhuan.common.data.base.BaseReq;

public class UploadReportOaidReq extends BaseReq {

    private boolean supportOaid;

    public UploadReportOaidReq(boolean supportOaid) {
        this.supportOaid = supportOaid;
    }


    @Override
    public String getUrlPath() {
        return "v1/passport/report-oaid";
    }
}
