/*
 * Loads and later plays a rewarded video through the provider chosen by the bean's vsdk, holding
 * at most one provider at a time in adDelegate. loadVideo picks the placement id, destroys any
 * previous provider, then builds the new one and at once calls showRewardVideo with the listener
 * and the stored size. The caller later checks isReady and calls showVideo. For vsdk "19" the work
 * goes to VideoManager instead, so adDelegate stays null and isReady and showVideo do nothing on
 * that path. release tears everything down and clears the singleton.
 */
package evvitra.cn.game.game.video;

import android.app.Activity;
import android.text.TextUtils;

import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.game.adapter.RewardVideoAdapter;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.kuaishou.KsRewardVideoAdapter;
import evvitra.cn.game.provider.TtRewardVideoAdapter;
import evvitra.cn.game.viewbase.BaseRewardVideo;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.manager.video.VideoManager;

/**
 * @说明:激励视频广告
 *
 */
public class RewardVideoAdManager {

    private static final String TAG = "a";

    public static RewardVideoAdManager instance;

    private BaseRewardVideo adDelegate;

    private int width;
    private int height;

    private int sdkType = -1;
    private EvvitraRewardViewListener listener;
    private Activity activity;
    private int loadState = 0;
    private boolean loaded = false;
    private long startTime;
    private String tagId;

    /**
     * Lazy singleton; once release sets instance to null, the next call builds a fresh object with
     * cleared fields.
     */
    public static synchronized RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    /**
     * Sets 1080×1920; without this call the providers receive 0×0.
     */
    public final void setDefaultSize() {
        this.width = 1080;
        this.height = 1920;
    }

    /***
     * 加载激励视频广告
     *
     * @param act
     * @param gameAdJavaBean
     * @param listener       广告回调
     */
    public final void loadVideo(Activity act, String tagType, GameAdJavaBean gameAdJavaBean, EvvitraRewardViewListener listener) {
        // Resets the per-load bookkeeping fields first, so even a call that fails early keeps none
        // of the previous load's values in them.
        this.listener = listener;
        activity = act;
        loaded = false;
        loadState = 0;
        startTime = 0;
        tagId = "";
        if (gameAdJavaBean == null) {
            listener.onRewardVideoRequestFailed("", ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return;
        }


        final String tagid;
        // tagType "h" picks htagid, while null or any other value picks tagid. Example: tagType
        // "h" with htagid "a1" and tagid "b2" loads "a1".
        if (tagType != null) {
            switch (tagType) {
                case "h":
                    tagid = gameAdJavaBean.getHtagid();
                    break;
                default:
                    tagid = gameAdJavaBean.getTagid();
            }
        } else {
            tagid = gameAdJavaBean.getTagid();
        }

        // Null also counts as empty here, so a missing id fails with ERROR_AD_ID before the
        // provider changes.
        if (TextUtils.isEmpty(tagid)) {
            listener.onRewardVideoRequestFailed(tagid, ErrorCode.ERROR_AD_ID, ErrorMessage.ERROR_MSG_AD_ID);
            return;
        }
        // The old provider is destroyed only after the id check passes. An invalid request
        // therefore keeps the previous ad, and isReady may still return true.
        if (adDelegate != null) {
            adDelegate.onDestroy();
            adDelegate = null;
        }
        String vsdk = gameAdJavaBean.getVsdk();

        // 按 vsdk 选择广告 SDK
        switch (vsdk) {
            case "13":
                adDelegate = new TtRewardVideoAdapter(act, tagid);
                break;
            case "17":
                adDelegate = new RewardVideoAdapter(act, tagid, gameAdJavaBean.getAppid());
                break;
            case "18":

                adDelegate = new KsRewardVideoAdapter(act, tagid, gameAdJavaBean.getAppid());


                break;


            case "19":
                // The wrapper forwards each callback to the listener passed into this call, not to
                // the field, so callbacks keep arriving even after release clears the field.
                VideoManager.getInstance().getEvviTraVideoView(act, tagid, new EvvitraRewardViewListener() {
                    @Override
                    public void onRewardVideoRequestFailed(String placementID, int errorCode, String errorMessage) {
                        listener.onRewardVideoRequestFailed(placementID, errorCode, errorMessage);

                    }

                    @Override
                    public void onRewardVideoCached(String placementID) {
                        listener.onRewardVideoCached(placementID);
                    }

                    @Override
                    public void onRewardVideoPlayStart(String placementID) {

                        listener.onRewardVideoPlayStart(placementID);

                    }

                    @Override
                    public void onRewardVideoPlayFailed(String placementID, int errorCode, String errorMessage) {

                        listener.onRewardVideoPlayFailed(placementID, errorCode, errorMessage);
                    }

                    @Override
                    public void onRewardVideoClosed(String placementID) {

                        listener.onRewardVideoClosed(placementID);
                    }

                    @Override
                    public void onRewardVideoClicked(String placementID) {


                        listener.onRewardVideoClicked(placementID);
                    }

                    @Override
                    public void onRewardVideoFinish(String placementID) {


                        listener.onRewardVideoFinish(placementID);
                    }

                    @Override
                    public void onRewardVideoVerify(String placementID) {

                        listener.onRewardVideoVerify(placementID);
                    }
                });

                break;
            // An unknown vsdk reports ERROR_NON_AD; adDelegate is null, so the show step below is
            // skipped.
            default:
                listener.onRewardVideoRequestFailed(tagid, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);

        }


        // Only the 13, 17 and 18 cases reach this with a provider, which receives the listener and
        // the current width and height.
        if (adDelegate != null) {
            adDelegate.showRewardVideo(listener, width, height);
        }


    }




    /***
     * 激励视频是否准备好
     *
     * @return true -- 激励视频素材准备好
     */
    public final boolean isReady() {
        // False whenever no provider exists: on the vsdk 19 path, for unknown vsdk values, and
        // after release.
        return adDelegate != null && adDelegate.isReady();
    }

    /***
     * 播放激励视频广告
     *
     */
    public final void showVideo() {
        // Without a provider the call is silently ignored, so it does nothing for vsdk 19 or after
        // release.
        if (adDelegate != null) {
            adDelegate.onShow();
        }
    }

    /**
     * Destroys the provider and drops the listener, then clears the static instance so that
     * getInstance builds a new manager. A reference a caller still holds to this object keeps
     * working but has no provider or listener.
     */
    public final void release() {
        if (adDelegate != null) {
            adDelegate.onDestroy();
            adDelegate = null;
        }

        if (listener != null) {
            listener = null;
        }


        instance = null;


    }


}
