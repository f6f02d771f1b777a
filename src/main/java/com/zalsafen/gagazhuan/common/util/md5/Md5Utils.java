package com.zalsafen.gagazhuan.common.util.md5;

import evvitra.cn.base.utils.MD5;

public class Md5Utils {

    /**
     * The middle 16 hex digits of the MD5.
     */
    public static String md5Decode16(String s) {
        // Characters 8 to 23 of the hex digest; a result shorter than 24 characters throws.
        return MD5.getMD5Code(s).substring(8, 24);
    }
}
