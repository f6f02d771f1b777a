/*
 * Initializes the ad SDK once through a lazily created singleton. init builds a TTAdConfig from
 * the app id, the app's display name and fixed video, notification and lock-screen options. It
 * enables SDK debug output when the base ad manager reports debug mode, then passes the config to
 * TTAdSdk.init.
 */
package evvitra.cn.tt;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.utils.AppUtil;

/**
 * 穿山甲上下文
 */

public class EvvitraTTManager {

    private static EvvitraTTManager INSTANCE;

    /**
     * Synchronized so that two threads calling this at once cannot each create their own instance.
     */
    public static synchronized EvvitraTTManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EvvitraTTManager();
        }
        return INSTANCE;
    }

    /**
     * 初始化穿山甲SDK
     * @param application
     * @param appId
     */
    public void init (
            Application application, String appId) {
        // TextUtils.isEmpty treats null and "" alike, so with either one init returns without
        // calling the SDK at all.
        if(!TextUtils.isEmpty(appId)) {
            TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView.true表示使用TextureView,false表示使用SurfaceView,默认为FALSE.
                    .appName(AppUtil.getAppName(application))
                    .titleBarTheme(1)
                    .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true);

            // Debug is only ever switched on here; in other cases the builder's own default is
            // left in place.
            if(EvvitraBaseADManager.isSDKDebug()){
                builder.debug(true);
            }

            builder.directDownloadNetworkType(4, 5)
                    .supportMultiProcess(true);//支持多进程
            TTAdSdk.init(application, builder.build());
        }
    }


}
