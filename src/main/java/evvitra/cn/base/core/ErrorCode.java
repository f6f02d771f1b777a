/*
 * Integer error codes reported by the SDK, grouped by request, display, interface and internal
 * failures. Values are not in declaration order, but they are all distinct: 0, 2 through 24 and
 * 102, with no constant for 1.
 */
package evvitra.cn.base.core;

/**
 * Several codes share a description, so codes and texts do not map one-to-one: ERROR_AD_STATUS
 * (13) and ERROR_SEND_CONFIG_DATA (20) both mean no send list, and ERROR_AD_STATUS_NOCHECKED (14)
 * and ERROR_SEND_DATA_WRONG (21) both mean a failed parameter check. ERROR_REQUEST_AD_SU (17)
 * marks a normal return rather than a failure. The matching text lives in ErrorMessage and mostly
 * pairs by name, for example ERROR_AD_ID (10) with ERROR_MSG_AD_ID.
 */
public class ErrorCode {

    //广告请求相关
    /**
     * 网络异常
     */
    public static final int ERROR_NON_NETWORK = 0;
    /**
     * 频繁展示
     */
    public static final int ERROR_SHOW_INTERVAL_LIMITED = 3;
    /**
     * 没有配置发送列表
     */
    public static final int ERROR_AD_STATUS = 13;


    //广告展示
    /**
     * 广告渲染失败
     */
    public static final int ERROR_DEAW_FAIL = 18;
    /**
     * 广告Context 错误
     */
    public static final int ERROR_CONTEXT_NULL = 19;

    //接口相关
    /**
     * 没有配置发送列表
     */
    public static final int ERROR_SEND_CONFIG_DATA = 20;
    /**
     * 参数检查不通过，或广告位不是SDK对接
     */
    public static final int ERROR_SEND_DATA_WRONG = 21;
    /**
     * iMB 相关错误
     */
    public static final int ERROT_IMB_ERROR = 22;
    /**
     * tuia 广告为空
     */
    public static final int ERROT_TUIA_EMPTY = 23;
    /**
     * json转换异常
     */
    public static final int ERROR_JSON_EXCEPTION = 24;


    /**
     * 获取广告数据异常
     */
    public static final int ERROR_REQUEST_AD = 6;
    /**
     * 广告位ID无效
     */
    public static final int ERROR_AD_ID = 10;
    /**
     * 广告未添加布局容器
     */
    public static final int ERROR_AD_NON_CONTAINER = 11;
    /**
     * 广告未添加点击事件的目标页面类
     */
    public static final int ERROR_AD_NON_TARGET = 12;

    /**
     * 参数检查不通过，或广告位不是SDK对接
     */
    public static final int ERROR_AD_STATUS_NOCHECKED = 14;
    /**
     * 未获取到顺序
     */
    public static final int ERROR_NOAD_RESOURCE = 15;
    /**
     * 请求未获取到数据
     */
    public static final int ERROR_REQUEST_AD_NODATA = 16;
    /**
     * 请求广告返回正常
     */
    public static final int ERROR_REQUEST_AD_SU = 17;
    /**
     * 视频缓存时，请求失败
     */
    public static final int ERROR_VIDEO_CACHE_REQUEST = 7;
    /**
     * 视频缓存时，写入失败
     */
    public static final int ERROR_VIDEO_CACHE_WRITE = 8;
    /**
     * 视频播放时错误
     */
    public static final int ERROR_VIDEO_PLAY = 9;

    //针对程序内部的异常错误
    /**
     * sdk暂不支持此类型广告
     */
    public static final int ERROR_NON_SUPPORT_AD = 5;
    /**
     * 暂无广告
     */
    public static final int ERROR_NON_AD = 102;
    /**
     * 资源未就绪（资源未加载完毕）
     */
    public static final int RESOURCE_NOT_READY = 2;
    /**
     * 广告位不在展示状态
     */
    public static final int WIDGET_NOT_IN_VISIBILITY_STATE = 4;
}
