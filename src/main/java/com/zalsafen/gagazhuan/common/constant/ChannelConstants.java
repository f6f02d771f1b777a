/*
 * String identifiers for distribution channels, kept as plain text values.
 */
package com.zalsafen.gagazhuan.common.constant;

public interface ChannelConstants {
    //魅族的
    String CHANNEL_MEIZU = "meizu";
    String CHANNEL_ZZB = "zzb";
    //应用宝的
    String CHANNEL_YINGYONGBAO = "yingyongbao";
}
