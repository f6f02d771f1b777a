/*
 * Static identifiers shared across the ad SDK: integer ad slot IDs, string ad source IDs, the
 * short network names used by MUL 3.0, video cache keys and one ad type marker. Everything here is
 * a compile-time constant except EVVITRA_WHICH, a plain mutable static that any caller can
 * reassign and every reader then sees.
 */
package evvitra.cn.base.config;

/**
 * 配置常量
 */
public class EvvitraMulConstants {

    /**
     * Plain double constant; this class never compares it with the version name or code that
     * EvvitraBaseADManager returns.
     */
    public static final double EVVITRA_SDK_VERSION = 3.0;

    /**
     * 广告位ID,关联后台
     */
    public static final int EVVITRA_SPOT_ID = 1;
    /**
     * Slot IDs in this class, counting the patch IDs below, are all distinct (0–3, 11–15, 17, 20,
     * 21), so any one of them identifies a single slot kind.
     */
    public static final int EVVITRA_SPLASH_ID = 2;
    public static final int EVVITRA_BANNER_ID = 0;
    public static final int EVVITRA_NATIVE_ID = 3;
    public static final int EVVITRA_VIDEO_ID = 14;
    public static final int EVVITRA_DRAW_ID = 15;
    public static final int EVVITRA_GAME_ID = 20;
    public static final int EVVITRA_NEW_ID = 21;
    /**
     * 资讯ID
     */
    public static final int EVVITRA_Content_ID = 17;

    public static final String EVVITRA_VIDEO_TYPE = "evvitra_video_type";
    private static final String EVVITRA_SMALL_IMAGE = "evvitra_small_image";
    private static final String EVVITRA_BIG_IMAGE = "evvitra_big_image";
    private static final String EVVITRA_GROUP = "evvitra_group";

    /**
     * 贴片广告位ID
     */
    public static final int EVVITRA_BACK_PATCH = 13;
    public static final int EVVITRA_MIDDLE_PATCH = 12;
    public static final int EVVITRA_FRONT_PATCH_ = 11;


    /**
     * MUL中广告源ID
     */
    public static final String EVVITRA_TT = "88";
    /**
     * Source IDs are Strings, so compare them with equals; for example EVVITRA_GDT is the string
     * "40", not the int 40.
     */
    public static final String EVVITRA_KS = "145";
    public static final String EVVITRA_GDT = "40";//gdt
    public static final String EVVITRA_BD = "87";//百度

    /**
     * EVVITRA_NATIVE is the string "0", which differs in value and type from EVVITRA_BANNER_ID,
     * the int 0.
     */
    public static final String EVVITRA_NATIVE = "0";
    public static final String EVVITRA_IMB = "109";
    public static final String EVVITRA_SIG = "96";
    public static final String EVVITRA_MV = "163";
    public static final String EVVITRA_Mg = "167";
    public static final String EVVITRA_BI = "171";
    public static final String EVVITRA_YDZX = "115";
    public static final String EVVITRA_HY = "153";

    /**
     * MUL3.0联盟ID
     */
    public static final String EVVITRA_MUl_ID = "23447";

    /**
     * Each 3.0 name pairs with a source ID above by name (EVVITRA_TT with EVVITRA_TT_3000, and so
     * on); EVVITRA_MAMMUT_3000 has no numeric counterpart here.
     */
    public static final String EVVITRA_NATIVE_3000 = "vl";
    public static final String EVVITRA_TT_3000 = "csj";
    public static final String EVVITRA_KS_3000 = "ks";
    public static final String EVVITRA_GDT_3000 = "gdt";
    public static final String EVVITRA_IMB_3000 = "inmobi";
    public static final String EVVITRA_SIG_3000 = "sigmob";
    public static final String EVVITRA_MV_3000 = "mintegral";
    public static final String EVVITRA_BD_3000 = "baidu";
    public static final String EVVITRA_MAMMUT_3000 = "mammut";
    //小米厂商 app key
    public static final String EVVITRA_MI_APP_KEY = "fake_app_key";
    //小米厂商 app token
    public static final String EVVITRA_MI_APP_TOKEN = "fake_app_token";


    /**
     * MUL3.0视频缓存key
     */
    public static final String EVVITRA_BD_VIDEO = "evvitra_bd_video";//百度视频
    /**
     * Cache keys are distinct strings, one per network.
     */
    public static final String EVVITRA_GDT_VIDEO = "evvitra_gdt_video";//广点通视频
    public static final String EVVITRA_TT_VIDEO = "evvitra_tt_video";//穿山甲视频
    public static final String EVVITRA_MI_VIDEO = "evvitra_mi_video";//小米视频


    /**
     * 广告类型标记
     */
    public static String EVVITRA_WHICH = "evvitra_native";

}
