/*
 * Runs one reward video of the SDK's own source through load, cache, show and close.
 * initEvvitraMulVideoView requests the ad data, download fetches the file and writes it to disk,
 * and ready is set only once that write succeeds. onShow plays a cached video once in a
 * full-screen dialog; its listeners and the progress runnable share completed, firedPoints and the
 * main-thread handler. Failures at each stage go to the base class's getRequestFailedToNextAD or
 * getPlayFailedToNextAD.
 */
package evvitra.cn.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.util.List;

import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.Config;
import evvitra.cn.base.core.ErrorCode;
import evvitra.cn.base.core.ErrorMessage;
import evvitra.cn.base.mananger.EvvitraVideoBaseManager;
import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.EvvitraMultUtils;
import evvitra.cn.base.utils.FileUtil;
import evvitra.cn.base.utils.MD5;
import evvitra.cn.inter.javabean.MonitorEvent;
import evvitra.cn.inter.javabean.MulAdData;
import evvitra.cn.inter.javabean.VideoAdData;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reward video of the SDK's own ad source: the creative's video is downloaded to the evvitra
 * directory and played full screen in a dialog; tracking goes to the creative's and the entry's lists.
 */
public class EvvitraVideoViewUtils extends EvvitraVideoBaseManager {
    private Activity activity;
    private MulAdData.DataBean dataBean;
    /**
     * Key passed with every listener call and failure handover.
     */
    private String adKey;
    private VideoAdData videoAdData;
    /**
     * MD5 of the video URL, set when the download response arrives and reused by onShow to build
     * the playback path.
     */
    private String fileName;
    /**
     * Set after a successful disk write and cleared by onShow, so each download plays at most
     * once.
     */
    private boolean ready;
    /**
     * Read when the dialog closes to choose between reward (verify) and interrupt tracking.
     */
    private boolean completed;
    /**
     * One flag per progress tracking point, so each list is sent at most once per playback.
     */
    private boolean[] firedPoints;
    private EvvitraRewardViewListener listener;
    private Dialog dialog;
    private VideoView videoView;
    /**
     * Collects touches on the video so click tracking can send them.
     */
    private final MonitorEvent monitorEvent = new MonitorEvent();
    /**
     * Main-looper handler: network callbacks are re-posted to it so fields and views change only
     * on the main thread, and it drives the progress polling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EvvitraVideoViewUtils(Activity activity, boolean secondList, MulAdData.DataBean dataBean, int videoOrientation, int adScalingModel) {
        this.activity = activity;
        this.dataBean = dataBean;
        // A slot id of "123" gives "V_123"; a null entry gives "V_".
        adKey = "V_" + (dataBean == null ? "" : dataBean.getSlotid());
    }

    private static void track(List<String> urls) {
        // Sends the list without touch data, unlike the click tracking in onShow.
        EvvitraMultUtils.submitMulADBehavior(null, urls);
    }

    @Override
    public void initEvvitraMulVideoView(int width, int height, EvvitraRewardViewListener rewardListener) {
        // Stored before the check so later download and playback callbacks can reach it.
        this.listener = rewardListener;
        // When this check reports true, nothing is requested or tracked here.
        if (EvvitraMultUtils.isVideoNotReady(dataBean, activity, adKey, rewardListener)) {
            return;
        }
        // Request tracking goes out before the load starts; response tracking follows only after a
        // usable reply.
        track(dataBean.getReq_tracking());
        EvvitraHttpUtil.loadAd(activity, dataBean.getSlotid(), dataBean.getAppid(), EvvitraMulConstants.EVVITRA_VIDEO_ID, VideoAdData.class, new EvvitraNetCallBack<VideoAdData>() {
            @Override
            public void onSuccess(VideoAdData data) {
                // A reply without a video URL counts as no ad and is handed to the next source
                // without response tracking.
                if (TextUtils.isEmpty(data.getVurl())) {
                    getRequestFailedToNextAD(adKey, ErrorCode.ERROR_NON_AD, ErrorMessage.ERROR_MSG_NON_AD);
                    return;
                }
                // Stored before download because download and every later stage read it.
                videoAdData = data;
                track(dataBean.getResp_tracking());
                download();
            }

            @Override
            public void onFail(int code, String msg) {
                getRequestFailedToNextAD(adKey, code, msg);
            }
        });
    }

    /** Own client: the download needs the response body, which HttpUtils does not hand out. */
    private void download() {
        track(videoAdData.getVm_d_start());
        final String vurl = videoAdData.getVurl();
        // A new client per download; enqueue runs the call in the background and calls back off
        // the main thread, so both callbacks re-post to the handler.
        new OkHttpClient().newCall(new Request.Builder().url(vurl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadFailed(ErrorCode.ERROR_VIDEO_CACHE_REQUEST, ErrorMessage.ERROR_MSG_VIDEO_CACHE_REQUEST);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSuccessful()) {
                            // Closes the unused body to release the connection before reporting a
                            // cache request failure.
                            response.close();
                            downloadFailed(ErrorCode.ERROR_VIDEO_CACHE_REQUEST, ErrorMessage.ERROR_MSG_VIDEO_CACHE_REQUEST);
                            return;
                        }
                        // The same URL always maps to the same file name.
                        fileName = MD5.getMD5Code(vurl);
                        // The write handler binds to this (main) looper.
                        FileUtil.writeResponseBodyToDisk(activity, response.body(), fileName, new FileUtil.WriteToSdcardCallBack() {
                            @Override
                            public void writeFinish(boolean success) {
                                if (success) {
                                    track(videoAdData.getVm_d_succ());
                                    // Only here does the ad become ready, after the file is fully
                                    // written.
                                    ready = true;
                                    if (listener != null) {
                                        listener.onRewardVideoCached(adKey);
                                    }
                                } else {
                                    downloadFailed(ErrorCode.ERROR_VIDEO_CACHE_WRITE, ErrorMessage.ERROR_MSG_VIDEO_CACHE_WRITE);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void downloadFailed(int code, String msg) {
        // Download failure tracking, then handover to the next source; it runs only from download,
        // so videoAdData is already set.
        track(videoAdData.getVm_d_fail());
        getRequestFailedToNextAD(adKey, code, msg);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onShow() {
        // A no-op unless a video is cached; clearing ready at once makes a second call return
        // here.
        if (!ready) {
            return;
        }
        ready = false;
        completed = false;
        List<VideoAdData.P_trackingData> points = videoAdData.getVm_p_tracking();
        // Sized to the tracking list, or zero when there is none; progress skips a null list, so
        // the empty array is never indexed.
        firedPoints = new boolean[points == null ? 0 : points.size()];
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        close.setPadding(24, 24, 24, 24);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing triggers the dismiss listener below, which reports the close.
                dialog.dismiss();
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                monitorEvent.onTouch(event);
                // Returning false lets the touch continue, so the click listener still fires.
                return false;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvvitraMultUtils.submitMulADBehavior(monitorEvent, dataBean.getClk_tracking());
                if (listener != null) {
                    listener.onRewardVideoClicked(adKey);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback, play-start and impression tracking and progress polling all begin only
                // once the file is prepared.
                videoView.start();
                track(videoAdData.getVm_p_start());
                track(dataBean.getImp_tracking());
                if (listener != null) {
                    listener.onRewardVideoPlayStart(adKey);
                }
                handler.post(progress);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marks the reward as earned; the dialog stays open until the user closes it, and
                // that close sends verify.
                completed = true;
                handler.removeCallbacks(progress);
                track(videoAdData.getVm_p_succ());
                if (listener != null) {
                    listener.onRewardVideoFinish(adKey);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progress);
                track(videoAdData.getVm_p_fail());
                // The dismiss listener is removed first, so an error reports only play failure,
                // without interrupt or closed callbacks.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                getPlayFailedToNextAD(adKey);
                // Returning true marks the error handled, so VideoView neither shows its own error
                // dialog nor calls the completion listener.
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(progress);
                videoView.stopPlayback();
                // Closing at 10 s of a 30 s video leaves completed false: interrupt tracking is
                // sent and closed is called, without verify.
                if (completed) {
                    track(videoAdData.getVm_close_endpage());
                    if (listener != null) {
                        listener.onRewardVideoVerify(adKey);
                    }
                } else {
                    track(videoAdData.getVm_p_interrupt());
                }
                if (listener != null) {
                    listener.onRewardVideoClosed(adKey);
                }
            }
        });
        // Built from the same fileName the download set; setting the path starts the asynchronous
        // prepare that leads to onPrepared.
        videoView.setVideoPath(FileUtil.getExternalStorageDirctory(activity, Config.video_path) + fileName + ".mp4");
        dialog.show();
    }

    /** Every 500 ms, fires each progress list once its second is reached. */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            List<VideoAdData.P_trackingData> points = videoAdData.getVm_p_tracking();
            if (points != null) {
                int position = videoView.getCurrentPosition();
                for (int i = 0; i < points.size(); i++) {
                    // Play seconds are compared in ms: with points at 5 and 15 s, a tick at 5,200
                    // ms fires the first and leaves the second. Because polling runs every 500 ms,
                    // a point can fire up to about half a second late.
                    if (!firedPoints[i] && position >= points.get(i).getPlay_sec() * 1000) {
                        firedPoints[i] = true;
                        track(points.get(i).getList());
                    }
                }
            }
            // Reposts itself until completion, error, dismiss or onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (dialog != null) {
            // If the dialog is showing and its dismiss listener is still set, this also sends the
            // close tracking and callbacks.
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
