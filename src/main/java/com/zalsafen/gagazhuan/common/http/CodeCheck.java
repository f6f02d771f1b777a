/*
 * Returns false only for a failed ApiResult whose code is 20002, 20003 or 20004; a success and
 * every other code return true.
 */
package com.zalsafen.gagazhuan.common.http;

import com.zalsafen.gagazhuan.common.http.bean.ApiResult;

public class CodeCheck {

    public static boolean check(ApiResult result) {
        if (result.isOk()) {
            return true;
        }
        switch (result.getCode()) {
            case 20002:
            case 20003:
            case 20004:
                return false;
        }
        return true;
    }
}
