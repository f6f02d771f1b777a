/*
 * Shared integer and string constants for ad orientation, native click outcomes, video scaling,
 * the scheduled job and rule refresh.
 */
package evvitra.cn.base.core;

/**
 * 常量设置
 */
public class Config {

    public static final String video_path = "evvitra";
    /**
     * 广告适配设备
     */
    public static final int AD_VERTIVAL_SCREEN_DISPLAY = 1;
    public static final int AD_HORIZONTAL_SCREEN_DISPLAY = 0;

    /**
     * 原生点击事件
     */
    public static final int NATIVE_AD_CLICK_TYPE_WEB = 8193;
    /**
     * Click types run consecutively from 8193 (0x2001) to 8200 (0x2008), so each one is unique
     * among them.
     */
    public static final int NATIVE_AD_CLICK_TYPE_DEEPLINK = 8194;
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD = 8195;
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_PENDING = 8196;
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_RUNNING = 8197;
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_FAILED = 8198;
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_SUCCESS = 8199;
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_PAUSED = 8200;

    /**
     * video缓存缩放
     */
    public static final int AD_SCALING_MODE_SCALE_TO_FIT = 0x1001;
    /**
     * Scaling modes run from 0x1001 (4097) to 0x1005 (4101).
     */
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 0x1002;
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_WIDTH = 0x1003;
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_HEIGHT = 0x1004;
    //拉伸填充屏幕
    public static final int AD_SCALING_MODE_SCALE_TO_FILL = 0x1005;

    /**
     * 定时任务
     */
    public static final int EVVITRA_SCHEDULE_JOB_ID = 8201;
    /**
     * Milliseconds, 60 * 1000 = 60000, whereas EVVITRA_RULES_ONE_DAY_TIME below is in seconds (24
     * * 3600 = 86400), so mixing the two needs a factor of 1000.
     */
    public static final int EVVITRA_SCHEDULE_JOB_INTERVAL = 60 * 1000;//60s
    /**
     * 规则拉取更新时间
     */
    public static final int EVVITRA_RULES_ONE_DAY_TIME = 24 * 3600;
}
