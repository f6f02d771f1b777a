/*
 * Hosts a web game in either the platform WebView or the X5 WebView and links it to native ad
 * loading, behavior reports and a timed coin task. The page calls the bridge registered as
 * EvvitraAndroid to ask for splash, banner, interstitial and reward-video ads. Each request is
 * parsed from JSON, may get fixed slot values from channel, and is served either by the local
 * helpers (getSplashShow, getBanner, getSpot, loadRewardVideo, showRewardVideo) or by the managers
 * that receive this activity as their exposure callback. Ad outcomes go back to the page as
 * EVVITRA_JSSDK_EVENT calls that callJsEvent runs on the UI thread. Play time starts at
 * evvitraGameStartGame, is banked across onPause and onResume, and is reported by finishGame. The
 * reward timer taskElapsedMs grows with touch time from the game view and is carried to later
 * instances through GameCounter.currentTime.
 */
package evvitra.cn.game.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.network.util.EvvitraNetCallBack;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.R;
import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.banner.BannerAdController;
import evvitra.cn.game.game.splash.SplashAdController;
import evvitra.cn.game.game.spot.SpotAdManager;
import evvitra.cn.game.game.video.RewardVideoAdManager;
import evvitra.cn.game.game.inter.EvvitraClickCallback;
import evvitra.cn.game.game.inter.EvvitraGamePlayCallback;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.reward.GoldCoinsDialog;
import evvitra.cn.game.reward.EvvitraRewardFragment;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;
import evvitra.cn.game.reward.manager.EvvitraAdBannerManager;
import evvitra.cn.game.reward.manager.EvvitraAdRewardVideoManager;
import evvitra.cn.game.reward.manager.EvvitraAdSpotManager;
import evvitra.cn.game.reward.manager.EvvitraAdSplashManager;
import evvitra.cn.game.utils.AccountApi;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.game.utils.EvvitraGoldView;
import evvitra.cn.inter.banner.EvvitraBannerViewListener;
import evvitra.cn.inter.splash.EvvitraGameSplashViewListener;
import evvitra.cn.inter.splash.EvvitraSplashViewListener;
import evvitra.cn.inter.spot.EvvitraSpotViewListener;
import evvitra.cn.inter.video.EvvitraRewardViewListener;
import evvitra.cn.manager.splash.SplashManager;
import evvitra.cn.manager.video.VideoManager;

/**
 * 显示游戏页面
 */
public class EvvitraGameActivity extends Activity implements EvvitraBannerViewListener, EvvitraGameSplashViewListener,
        EvvitraSpotViewListener, EvvitraRewardViewListener {

    /**
     * 广告渠道，为 2 或 3 时使用固定的广告位配置
     */
    public int channel = 1;
    /**
     * 后续打点拼接的参数
     */
    public String queryParams = "";
    /**
     * 游戏的显示方向
     */
    private String orientation;
    /**
     * 游戏页面根布局
     */
    public RelativeLayout rootLayout;
    /**
     * 模式取值
     */
    public static final class GameMode {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;

        private static final int[] MODES = {MODE_ONE, MODE_TWO, MODE_THREE};

        protected GameMode() {
        }
    }

    /**
     * 模式，默认 MODE_THREE
     */
    public int gameMode = GameMode.MODE_THREE;
    /**
     * 游戏浏览器：系统内核与X5内核
     */
    public EvvitraGameWebView gameWebView;
    /**
     * X5 counterpart of gameWebView. useXWebView decides which of the two is shown, loaded,
     * scripted by callJsEvent, navigated by onKeyDown and torn down in onDestroy.
     */
    public WebView xWebView;
    /**
     * 是否使用X5浏览器
     */
    public boolean useXWebView = true;
    /**
     * 游戏地址
     */
    public String currentUrl = "http://192.168.evvitra_loading_one.evvitra_loading_seven:8848/demo/gameSdk/demo.html";
    /**
     * 初始游戏地址
     */
    public String initialUrl = "";
    /**
     * 第一次上报游戏网页打点
     */
    public boolean firstPageReport = true;
    /**
     * 横幅广告容器
     */
    public LinearLayout topBannerLayout, bottomBannerLayout, coverBannerLayout;
    /**
     * 横幅广告加载器
     */
    public BannerAdController bannerAdLoader;
    /**
     * 重试区域
     */
    public LinearLayout retryLayout;
    /**
     * 插屏广告加载器
     */
    public SpotAdManager spotAdLoader;
    /**
     * 开屏广告区域
     */
    public LinearLayout splashLayout;
    /**
     * 功能区
     */
    public LinearLayout functionLayout;
    /**
     * 点击视图的容器
     */
    public EvvitraSlideView slideView;
    /**
     * 外部传入的点击视图
     */
    public View clickView;
    /**
     * 关闭按钮
     */
    public ImageView closeButton;
    /**
     * 刷新按钮
     */
    public ImageView refreshButton;
    /**
     * 页面加载失败
     */
    public boolean pageError = false;
    /**
     * 页面加载中
     */
    public boolean pageLoading = false;
    /**
     * 金币进度视图，有激励任务时显示
     */
    public EvvitraGoldView goldView;
    /**
     * 任务时长（毫秒）
     */
    int taskDurationMs, //oneTask
            secondTaskDurationMs,//twoTask
            thirdTaskDurationMs,//threeTask
            firstTaskEndMs;

    /**
     * Reward-task progress in milliseconds. onCreate restores it from GameCounter.currentTime,
     * onTouch adds to it and clamps it at taskDurationMs, and finishGame writes it back. Reaching
     * exactly taskDurationMs is what unlocks the claim in onViewClick.
     */
    int taskElapsedMs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. Views are looked up first, then the chosen kernel is
        // configured and starts loading, then the game id, report parameters, click view and
        // buttons are wired. Everything after the X5 early return is reward-timer setup, which
        // only the platform kernel gets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_game);
        rootLayout = findViewById(R.id.evvitra_parent);
        gameWebView = findViewById(R.id.evvitra_wb);
        xWebView = findViewById(R.id.evvitra_xwb);
        topBannerLayout = findViewById(R.id.evvitra_banner_top);
        bottomBannerLayout = findViewById(R.id.evvitra_banner_bottom);
        coverBannerLayout = findViewById(R.id.evvitra_banner_cover);
        retryLayout = findViewById(R.id.evvitra_retry);
        splashLayout = findViewById(R.id.evvitra_splash_view);
        functionLayout = findViewById(R.id.evvitra_ll_function);
        slideView = findViewById(R.id.vsv_show);
        refreshButton = findViewById(R.id.evvitra_iv_refresh);
        closeButton = findViewById(R.id.evvitra_iv_closed);
        goldView = findViewById(R.id.gold_view_first);
        // A missing extra leaves orientation, currentUrl or gameId null. The URL extra replaces
        // the field's default value. orientation is later passed to the reward-video loader.
        orientation = getIntent().getStringExtra("orientation");
        currentUrl = getIntent().getStringExtra("urlString");
        AppUtil.log("EvvitraGameActivity", "gameUrl:" + currentUrl);
        // initialUrl keeps the launch URL so that back navigation and onPageFinished can tell the
        // entry page from pages reached later. currentUrl follows the latest navigation or failing
        // URL.
        initialUrl = currentUrl;
        // The kernel choice is read once, here. Every later branch tests this same flag, so
        // changing it after onCreate would make the methods act on a view that was never loaded.
        useXWebView = EvvitraGameManager.getInstance().isXWebview();
        if (useXWebView) {
            AppUtil.log("EvvitraGameActivity", "evvitra_xwb=");
            xWebView.setVisibility(View.VISIBLE);
            // The X5 settings mirror the platform branch below, setting for setting. JavaScript
            // has to be on for the EvvitraAndroid bridge and for callJsEvent to have any effect.
            WebSettings webSetting = xWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging is switched on through the platform WebView class in both
                // branches.
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            }
            webSetting.setAllowFileAccess(true); //设置可以访问文件
            webSetting.setSupportZoom(true); //支持缩放
            webSetting.setBuiltInZoomControls(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setDatabaseEnabled(true);
            webSetting.setBlockNetworkImage(false);
            xWebView.setWebViewClient(new XWebViewClient());
            xWebView.setWebChromeClient(new XWebChromeClient());
            // The bridge is registered before loadUrl, so the first page can already call
            // EvvitraAndroid methods.
            xWebView.addJavascriptInterface(new EvvitraJavaScriptinterface(this), "EvvitraAndroid");
            xWebView.loadUrl(currentUrl);
        } else {
            AppUtil.log("EvvitraGameActivity", "evvitra_wb=");
            gameWebView.setVisibility(View.VISIBLE);
            android.webkit.WebSettings webSetting = gameWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            }
            webSetting.setAllowFileAccess(true); //设置可以访问文件
            webSetting.setSupportZoom(true); //支持缩放
            webSetting.setBuiltInZoomControls(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setDatabaseEnabled(true);
            webSetting.setBlockNetworkImage(false);
            gameWebView.setWebViewClient(new EvvitraWebViewClient());
            gameWebView.setWebChromeClient(new EvvitraWebChromeClient());
            gameWebView.addJavascriptInterface(new EvvitraJavaScriptinterface(this), "EvvitraAndroid");
            gameWebView.loadUrl(currentUrl);
        }
        clickView = EvvitraGameManager.getInstance().getClickView();
        createTime = System.currentTimeMillis();
        // playCallback, when present, is told about game start in evvitraGameStartGame and about
        // the total play time in finishGame.
        playCallback = EvvitraGameManager.getInstance().getEvvitraGamePlayCallback();
        gameId = getIntent().getStringExtra("gameId");
        EvvitraGameManager.getInstance().setGameId(gameId);
        // queryParams is the shared prefix of every behavior report in this class. Each report
        // adds its own extra parameters after it, such as vrnd or vplay.
        queryParams = "?vdid=" + EvvitraGameManager.getInstance().getVdid() + "&vmedia=" + EvvitraGameManager.getInstance().getMediaID() + "&vgid=" + gameId;
        AppUtil.log("EvvitraGameActivity", "null == evvitraClickCallback=" + ("clickView=" + (clickView == null)));
        // The external click view is placed inside slideView and starts invisible. This class only
        // ever sets it INVISIBLE, and the splash request hides it again.
        if (null != clickView) {
            clickView.setVisibility(View.INVISIBLE);
            slideView.addView(clickView);
        }
        // Close runs finishGame before finish(), so the gstop report and the GameCounter update
        // use this session's values.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.log("EvvitraGameActivity", "222");
                finishGame();
                finish();
            }
        });
        // Each kernel gets its own refresh handler that reloads currentUrl. After a load error,
        // currentUrl is the failing URL recorded by the web view client.
        if (useXWebView) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != xWebView) {
                        xWebView.loadUrl(currentUrl);
                    }
                }
            });
            // X5内核下不启用激励任务计时
            return;
        } else {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.log("EvvitraGameActivity", "111");
                    if (null != gameWebView) {
                        gameWebView.loadUrl(currentUrl);
                    }
                }
            });
        }
        //激励相关的逻辑
        if (!EvvitraGameManager.getInstance().isReward() || EvvitraGameUtil.currentUser == null || EvvitraGameUtil.currentUser.getData() == null || EvvitraGameUtil.currentUser.getData().getTask() == null)
            return;
        List<EvvitraGameUserInfo.DataBean.TaskBean.TaskDetailBean> taskDetail = EvvitraGameUtil.currentUser.getData().getTask().getTask_detail();
        if (taskDetail == null) {
            return;
        }
        // Only the first task detail is used. Its end value is taken as seconds and becomes the
        // millisecond target: end 30 gives firstTaskEndMs and taskDurationMs of 30000. An empty
        // list leaves both at 0 and the gold view hidden.
        if (taskDetail.size() > 0) {
            firstTaskEndMs = taskDetail.get(0).getEnd() * 1000;
            taskDurationMs = firstTaskEndMs;
            goldView.setVisibility(View.VISIBLE);
        }
        AppUtil.log("EvvitraGameActivity", "EvvitraGameUtil.CURRENT_TIME=" + GameCounter.currentTime + "oneTask" + taskDurationMs);
        // Progress from an earlier session is resumed from the shared counter, and the
        // taskDurationMs > 0 test keeps the division below from dividing by zero. setWaveLevel
        // takes a percentage: 12000 ms of 30000 gives 40. The call is posted to the view's queue,
        // so it runs after onCreate has returned.
        if (GameCounter.currentTime > 0 && taskDurationMs > 0) {
            taskElapsedMs = GameCounter.currentTime;
            goldView.post(new Runnable() {
                @Override
                public void run() {
                    goldView.setWaveLevel(taskElapsedMs * 100 / taskDurationMs);
                }
            });
        }
        // A tap on slideView claims the reward only when the timer is exactly at taskDurationMs.
        // onTouch guarantees this by clamping once the target is reached, so taps before then do
        // nothing.
        slideView.setClickCallback(new EvvitraClickCallback() {
            @Override
            public void onGameClosed() {

            }

            @Override
            public void onGameStart() {
            }

            @Override
            public void onViewClick() {
                AppUtil.log("EvvitraGameActivity", "vsv_show.click=");
                if (taskElapsedMs == taskDurationMs) {
                    // The static user and its first task detail are checked again at tap time,
                    // because the state read in onCreate may have changed since then.
                    if (EvvitraGameUtil.currentUser == null || EvvitraGameUtil.currentUser.getData() == null || EvvitraGameUtil.currentUser.getData().getTask() == null) {
                        return;
                    }
                    EvvitraGameUserInfo.DataBean.TaskBean task = EvvitraGameUtil.currentUser.getData().getTask();
                    List<EvvitraGameUserInfo.DataBean.TaskBean.TaskDetailBean> taskDetail = task.getTask_detail();
                    if (taskDetail == null || taskDetail.size() <= 0 || taskDetail.get(0) == null) {
                        return;
                    }
                    // The claim sends the task id, the user's uid and the first detail's mark and
                    // amount. The result arrives in the callback below.
                    AccountApi.claimTaskReward(task.getId(), EvvitraGameUtil.currentUser.getData().getUid(),
                            taskDetail.get(0).getMark(), taskDetail.get(0).getAmount(), new EvvitraNetCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // The result is cast to EvvitraGameUserInfo. Code 0 with data present
                            // counts as a successful claim.
                            EvvitraGameUserInfo evvitraGameUserInfo = (EvvitraGameUserInfo) data;
                            if (evvitraGameUserInfo != null) {
                                if (evvitraGameUserInfo.getCode() == 0 && evvitraGameUserInfo.getData() != null) {
                                    // On success the coin dialog is shown and balanceChanged is
                                    // set for the reward fragment. The gold view is reset, and the
                                    // timer is zeroed both here and in the shared counter so the
                                    // next session starts a new cycle. The new balance is then
                                    // stored in the cached user and persisted.
                                    GoldCoinsDialog coinsDialog = new GoldCoinsDialog(EvvitraGameActivity.this, String.valueOf(evvitraGameUserInfo.getData().getCoin()));
                                    coinsDialog.show();
                                    EvvitraRewardFragment.balanceChanged = true;
                                    if (goldView != null) {
                                        goldView.reset();
                                    }
                                    taskElapsedMs = 0;
                                    GameCounter.currentTime = taskElapsedMs;
                                    if (EvvitraGameUtil.currentUser != null && EvvitraGameUtil.currentUser.getData() != null && evvitraGameUserInfo.getData() != null) {
                                        EvvitraGameUtil.currentUser.getData().setBalance(evvitraGameUserInfo.getData().getBalance());
                                        EvvitraGameUtil.saveUserInfo(EvvitraGameActivity.this, EvvitraGameUtil.currentUser);
                                    }
                                } else if (evvitraGameUserInfo.getCode() == 145) {//今日领取已达上限
                                    Toast.makeText(EvvitraGameActivity.this, "今日领取金币已达上限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }
            }

            @Override
            public void onTouch(int elapsedMs) {

            }
        });
        // Touch time reported by the platform game view drives the timer. firstTaskEndMs, the
        // target computed above, is passed along and is 0 when there were no task details.
        gameWebView.setTouchCallback(firstTaskEndMs, new EvvitraClickCallback() {
            @Override
            public void onGameClosed() {

            }

            @Override
            public void onGameStart() {

            }

            @Override
            public void onViewClick() {

            }

            @Override
            public void onTouch(int elapsedMs) {
                AppUtil.log("EvvitraGameActivity", "onTouch:" + ("currentTime=" + taskElapsedMs + "++startTime=" + elapsedMs + "oneTask=" + taskDurationMs + "++twoTask=" + secondTaskDurationMs + "++threeTask=" + thirdTaskDurationMs));
                // Only positive durations count. With a 30000 ms target, 25000 elapsed plus a 7000
                // touch gives 32000. That skips the wave update, stops the gold view and clamps
                // the timer to 30000, so the equality test in onViewClick passes. Below the
                // target, the level is elapsed*100/target.
                if (elapsedMs > 0) {
                    taskElapsedMs += elapsedMs;
                    if (taskElapsedMs < taskDurationMs) {
                        goldView.setWaveLevel(taskElapsedMs * 100 / taskDurationMs);
                    }
                    if (taskElapsedMs >= taskDurationMs) {
                        //完成任务
                        goldView.stop();
                        taskElapsedMs = taskDurationMs;
                    }
                }
            }

        });
    }

    /**
     * 隐藏开屏广告区域
     */
    public final void hideSplash() {
        // The visibility test means onSplashToActivity() reaches the page only from the call that
        // actually hides a visible splash area. The several failure and close paths that call this
        // method therefore don't send it twice.
        if (null != splashLayout) {
            if (splashLayout.getVisibility() == View.VISIBLE) {
                AppUtil.log("EvvitraGameActivity", "onSplashToActivity:");
                callJsEvent("onSplashToActivity()");
                splashLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 回调JS事件
     */
    public final void callJsEvent(String event) {
        // event must be a complete call expression such as "onBannerClose()", which is appended to
        // EVVITRA_JSSDK_EVENT. The work is posted through rootLayout because bridge methods and ad
        // callbacks may call from other threads. Once onDestroy has cleared rootLayout, calls do
        // nothing.
        if (null != rootLayout) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (useXWebView) {
                        if (xWebView != null) {
                            // From KitKat on the script runs through evaluateJavascript and its
                            // result is ignored; older versions fall back to loading a javascript:
                            // URL.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                xWebView.evaluateJavascript("javascript:EVVITRA_JSSDK_EVENT." + event, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            } else {
                                xWebView.loadUrl("javascript:EVVITRA_JSSDK_EVENT." + event);
                            }
                        }
                    } else {
                        if (gameWebView != null) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                gameWebView.evaluateJavascript("javascript:EVVITRA_JSSDK_EVENT." + event, new android.webkit.ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            } else {
                                gameWebView.loadUrl("javascript:EVVITRA_JSSDK_EVENT." + event);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The containers are emptied and their references dropped first. This detaches the
        // external click view from slideView and makes any later callJsEvent a no-op.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        if (slideView != null) {
            slideView.removeAllViews();
            slideView = null;
        }
        if (null != clickView) {
            clickView = null;
        }
        // Only the active kernel's view is torn down, in this order: hide, detach from its parent,
        // stop loading, disable JavaScript, blank the page, free memory, destroy. A throw from
        // destroy is swallowed so super.onDestroy still runs, and the field is nulled only when
        // destroy succeeds.
        if (useXWebView) {
            if (xWebView != null) {
                xWebView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) xWebView.getParent();
                if (parent != null) {
                    parent.removeView(xWebView);
                }
                xWebView.stopLoading();
                xWebView.getSettings().setJavaScriptEnabled(false);
                xWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    xWebView.loadUrl("about:blank");
                } else {
                    xWebView.clearView();
                }
                xWebView.freeMemory();
                xWebView.removeAllViews();
                try {
                    xWebView.destroy();
                    xWebView = null;
                } catch (Throwable ex) {
                }
            }
        } else {
            if (gameWebView != null) {
                gameWebView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) gameWebView.getParent();
                if (parent != null) {
                    parent.removeView(gameWebView);
                }
                gameWebView.stopLoading();
                gameWebView.getSettings().setJavaScriptEnabled(false);
                gameWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    gameWebView.loadUrl("about:blank");
                } else {
                    gameWebView.clearView();
                }
                gameWebView.freeMemory();
                gameWebView.removeAllViews();
                try {
                    gameWebView.destroy();
                    gameWebView = null;
                } catch (Throwable ex) {
                }
            }
        }
        super.onDestroy();
    }

    /**
     * This activity is what the manager path passes to setExposureCallBack. These banner overrides
     * only relay events to the page, without the tracking reports that getBanner's own listener
     * sends. A request failure reaches the page as onBannerShowFailed().
     */
    @Override
    public void onBannerShowSuccess(String adId) {
        AppUtil.log("EvvitraGameActivity", "onBannerShowSuccess: adId:");
        callJsEvent("onBannerShowSuccess()");
    }

    @Override
    public void onBannerShowFailed(String adId, int errorCode, String message) {
        AppUtil.log("EvvitraGameActivity", "onBannerShowFailed: adId:");
        callJsEvent("onBannerShowFailed()");
    }

    @Override
    public void onBannerRequestFailed(String adId, int errorCode, String errorMsg) {
        AppUtil.log("EvvitraGameActivity", "BanneronRequestFailed: adId:");
        callJsEvent("onBannerShowFailed()");
    }

    @Override
    public void onBannerRequestSuccess(String adId, int width, int height) {
        AppUtil.log("EvvitraGameActivity", "onBannerRequestSuccess: adId:");
        callJsEvent("onBannerRequestSuccess()");
    }

    @Override
    public void onBannerClicked(String adId) {
        AppUtil.log("EvvitraGameActivity", "onBannerClicked: ");
        callJsEvent("onBannerClicked()");
    }

    @Override
    public void onBannerClose(String adId) {
        AppUtil.log("EvvitraGameActivity", "BanneronBannerClose: adId:" + adId);
        callJsEvent("onBannerClose()");
    }

    /**
     * The event names here differ from those in loadRewardVideo's listener:
     * onRewardVideoPlayStart(), onRewardVideoClosed(), onRewardVideoClicked() and so on here,
     * against onVideoPlayStart(), onVideoClosed() and onVideoClicked() there. A play failure sends
     * onRewardVerify() and then onVideoClosed() in both.
     */
    @Override
    public void onRewardVideoRequestFailed(String adId, int errorCode, String errorMsg) {
        callJsEvent("onRequestFailed()");
        AppUtil.log("EvvitraGameActivity", "onRewardVideoRequestFailed：adId=");
    }

    @Override
    public void onRewardVideoCached(String adId) {
        AppUtil.log("EvvitraGameActivity", "onRewardVideoCached：adId=");
        callJsEvent("onLoadVideo()");
    }

    @Override
    public void onRewardVideoPlayStart(String adId) {
        callJsEvent("onRewardVideoPlayStart()");
        AppUtil.log("EvvitraGameActivity", "onRewardVideoPlayStart：adId=");
    }

    @Override
    public void onRewardVideoPlayFailed(String adId, int errorCode, String errorMsg) {
        AppUtil.log("EvvitraGameActivity", "onRewardVideoPlayFailed:adId=");
        callJsEvent("onRewardVerify()");
        callJsEvent("onVideoClosed()");
    }

    @Override
    public void onRewardVideoClosed(String adId) {
        callJsEvent("onRewardVideoClosed()");
        AppUtil.log("EvvitraGameActivity", "onRewardVideoClosed:adId=");
    }

    @Override
    public void onRewardVideoClicked(String adId) {
        callJsEvent("onRewardVideoClicked()");
        AppUtil.log("EvvitraGameActivity", "onRewardVideoClicked:adId=");
    }

    @Override
    public void onRewardVideoFinish(String adId) {
        callJsEvent("onRewardVideoFinish()");
        AppUtil.log("EvvitraGameActivity", "onRewardVideoFinish：adId=");
    }

    @Override
    public void onRewardVideoVerify(String adId) {
        callJsEvent("onRewardVideoVerify()");
        AppUtil.log("EvvitraGameActivity", "onRewardVideoVerify：adId=");
    }

    /**
     * For the page, an interstitial request failure looks the same as a show failure: both send
     * onSpotShowFailed().
     */
    @Override
    public void onSpotRequestFailed(String adId, int errorCode, String errorMsg) {
        AppUtil.log("EvvitraGameActivity", "onSpotRequestFailed: adId:");
        callJsEvent("onSpotShowFailed()");
    }

    @Override
    public void onSpotRequestSuccess(String adId, int width, int height, int ecpm) {
        AppUtil.log("EvvitraGameActivity", "onSpotRequestSuccess: adId:");
        callJsEvent("onSpotRequestSuccess()");
    }

    @Override
    public void onSpotShowSuccess(String adId) {
        AppUtil.log("EvvitraGameActivity", "onBannerShowSuccess: adId:");
        callJsEvent("onSpotShowSuccess()");
    }

    @Override
    public void onSpotShowFailed(String adId, int errorCode, String message) {
        AppUtil.log("EvvitraGameActivity", "onBannerShowFailed: adId:");
        callJsEvent("onSpotShowFailed()");
    }

    @Override
    public void onSpotClicked(String adId) {
        AppUtil.log("EvvitraGameActivity", "onSpotClicked: adId:");
        callJsEvent("onSpotClicked()");
    }

    @Override
    public void onSpotClosed(String adId) {
        AppUtil.log("EvvitraGameActivity", "onSpotClosed: adId:");
        callJsEvent("onSpotClosed()");
    }

    /**
     * Failures also call hideSplash. If the splash area was visible, the page therefore gets
     * onSplashRequestFailed() followed by onSplashToActivity(). A show failure is reported with
     * the same request-failure event.
     */
    @Override
    public void onSplashRequestFailed(String adId, int errorCode, String errorMsg) {
        AppUtil.log("EvvitraGameActivity", "onSplashRequestFailed:");
        callJsEvent("onSplashRequestFailed()");
        hideSplash();
    }

    @Override
    public void onSplashRequestSuccess(String adId, View adView) {
        AppUtil.log("EvvitraGameActivity", "onSplashRequestSuccess:");
        callJsEvent("onSplashRequestSuccess()");
        if (null != splashLayout) {
            if (adView != null) {
                splashLayout.setVisibility(View.VISIBLE);
                splashLayout.removeAllViews();
                splashLayout.addView(adView);
            }
        }
    }

    @Override
    public void onSplashShowSuccess(String adId) {
        AppUtil.log("EvvitraGameActivity", "onSplashShowSuccess:");
        callJsEvent("onSplashShowSuccess()");
    }

    @Override
    public void onSplashShowFailed(String adId, int errorCode, String errorMsg) {
        AppUtil.log("EvvitraGameActivity", "onSplashRequestFailed:adid=");
        callJsEvent("onSplashRequestFailed()");
        hideSplash();
    }

    @Override
    public void onSplashToActivity(String adId) {
        AppUtil.log("EvvitraGameActivity", "onSplashToActivity:");
        callJsEvent("onSplashToActivity()");
        if (null != splashLayout) {
            splashLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSplashClicked(String adId) {
        AppUtil.log("EvvitraGameActivity", "onSplashClicked:");
        callJsEvent("onSplashClicked()");
    }

    @Override
    public void onSplashClosed(String adId) {
        AppUtil.log("EvvitraGameActivity", "onSplashClosed:");
        callJsEvent("onSplashClosed()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back returns to the first entry rather than going one step back. With
        // entries A, B, C at index 2, goBackOrForward(-2) lands on A. When that jump isn't
        // possible, or the index is 0, initialUrl is reloaded; then currentUrl is reset and all
        // banner containers are emptied. Returning false without calling super keeps the activity
        // open. With no history, finishGame reports and default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (useXWebView) {
                if (xWebView.canGoBack()) {
                    WebBackForwardList backForwardList = xWebView.copyBackForwardList();
                    AppUtil.log("EvvitraGameActivity", "backForwardList: " + (backForwardList != null) + "+++" + (backForwardList.getSize() != 0));
                    if (backForwardList.getSize() != 0) {
                        int currentIndex = backForwardList.getCurrentIndex();
                        if (currentIndex > 0) {
                            if (xWebView != null && xWebView.canGoBackOrForward(-currentIndex)) {
                                xWebView.goBackOrForward(-currentIndex);
                            } else {
                                if (xWebView != null) {
                                    xWebView.loadUrl(initialUrl);
                                }
                            }
                        } else {
                            if (xWebView != null) {
                                xWebView.loadUrl(initialUrl);
                            }
                        }
                        currentUrl = initialUrl;
                        AppUtil.log("EvvitraGameActivity", "gobackFirstUrl: " + currentUrl);
                        if (coverBannerLayout != null) {
                            coverBannerLayout.removeAllViews();
                        }
                        if (bottomBannerLayout != null) {
                            bottomBannerLayout.removeAllViews();
                        }
                        if (topBannerLayout != null) {
                            topBannerLayout.removeAllViews();
                        }
                    } else {
                        // An empty history list only reloads the entry page. currentUrl and the
                        // banners are left as they were.
                        if (xWebView != null) {
                            xWebView.loadUrl(initialUrl);
                        }
                    }
                    return false;
                }
            } else {
                if (gameWebView.canGoBack()) {
                    android.webkit.WebBackForwardList backForwardList = gameWebView.copyBackForwardList();
                    AppUtil.log("EvvitraGameActivity", "backForwardList: " + (backForwardList != null) + "+++" + (backForwardList.getSize() != 0));
                    if (backForwardList.getSize() != 0) {
                        int currentIndex = backForwardList.getCurrentIndex();
                        if (currentIndex > 0) {
                            if (gameWebView != null && gameWebView.canGoBackOrForward(-currentIndex)) {
                                gameWebView.goBackOrForward(-currentIndex);
                            } else {
                                if (gameWebView != null) {
                                    gameWebView.loadUrl(initialUrl);
                                }
                            }
                        } else {
                            if (gameWebView != null) {
                                gameWebView.loadUrl(initialUrl);
                            }
                        }
                        currentUrl = initialUrl;
                        AppUtil.log("EvvitraGameActivity", "gobackFirstUrl: " + currentUrl);
                        if (coverBannerLayout != null) {
                            coverBannerLayout.removeAllViews();
                        }
                        if (bottomBannerLayout != null) {
                            bottomBannerLayout.removeAllViews();
                        }
                        if (topBannerLayout != null) {
                            topBannerLayout.removeAllViews();
                        }
                    } else {
                        if (gameWebView != null) {
                            gameWebView.loadUrl(initialUrl);
                        }
                    }
                    return false;
                }
            }
            finishGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tracks navigation for the platform kernel. currentUrl follows every navigation and error.
     * The pageLoading and pageError flags set in onPageStarted decide whether onPageFinished sends
     * the one-time gamepage report.
     */
    public final class EvvitraWebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            AppUtil.log("EvvitraGameActivity", "shouldOverrideUrlLoading" + url);
            currentUrl = url;
            // Returning the default lets the WebView load the URL itself; this override only
            // records it.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            // Back on the entry page, any banners placed by other pages are removed.
            if (initialUrl.equals(currentUrl)) {
                if (coverBannerLayout != null) {
                    coverBannerLayout.removeAllViews();
                }
                if (bottomBannerLayout != null) {
                    bottomBannerLayout.removeAllViews();
                }
                if (topBannerLayout != null) {
                    topBannerLayout.removeAllViews();
                }
            }
            // The gamepage report is sent at most once per activity, and only for a load that
            // started and had no error. If the first load fails and a refresh then succeeds, the
            // report is sent on the refresh. Clearing pageLoading keeps a repeated finish without
            // a new start from counting.
            if (pageLoading && !pageError && firstPageReport) {
                EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/gm/gamepage" + queryParams + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
                firstPageReport = false;
            }
            pageLoading = false;
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failing URL becomes currentUrl, so the refresh button retries exactly that page.
            pageError = true;
            AppUtil.log("EvvitraGameActivity", "onReceivedError failingUrl：" + failingUrl);
            currentUrl = failingUrl;
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            AppUtil.log("EvvitraGameActivity", "onReceivedSslError");
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        /**
         * This overload only defers to the default behavior. pageError and currentUrl are set only
         * by the four-argument callback above.
         */
        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new load clears the error flag and marks a load in progress. onPageFinished
            // reads both flags.
            pageError = false;
            pageLoading = true;
        }
    }

    public final class EvvitraWebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        }
    }

    /**
     * Exposed to the page as EvvitraAndroid. Bridge methods are invoked off the UI thread, so the
     * ad methods post their work through rootLayout and do nothing once it is null. Every ad
     * method first calls showFunctionLayout.
     */
    public class EvvitraJavaScriptinterface {
        Context context;

        public EvvitraJavaScriptinterface(Context context) {
        }

        /**
         * JS调用原生加载激励视频
         */
        @JavascriptInterface
        public void evvitraRewardVideoLoading(String params) {
            // params is JSON for GameAdJavaBean. Channel 2 or 3 overwrites the tag id, app id and
            // vsdk with fixed values. In auto-load mode the local loader is used; otherwise the
            // manager loads the ad with this activity as its exposure callback.
            AppUtil.log("EvvitraGameActivity", "evvitraRewardVideoLoading:" + params);
            if (null != rootLayout) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = formatGameAd(params);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_REWARD_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_REWARD_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                        }
                        if (EvvitraRewardVideoManager.init().isAutoLoad()) {
                            loadRewardVideo(gameAdJavaBean);
                        } else {
                            EvvitraRewardVideoManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraRewardVideoManager.init().LoadAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid(), gameAdJavaBean);
                        }
                    }
                });
            }
        }

        /**
         * JS调用原生展示已加载的激励视频
         */
        @JavascriptInterface
        public void evvitraRewardVideoShow(String params) {
            // The same channel override is applied here, so the tag id matches the one used for
            // loading. In auto-load mode, showRewardVideo shows only what is already ready and
            // otherwise does nothing, without sending any event to the page.
            AppUtil.log("EvvitraGameActivity", "evvitraRewardVideoShow:" + params);
            if (null != rootLayout) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = formatGameAd(params);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_REWARD_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_REWARD_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                        }
                        if (EvvitraRewardVideoManager.init().isAutoLoad()) {
                            showRewardVideo(gameAdJavaBean);
                        } else {
                            EvvitraRewardVideoManager.init().showAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }

        /**
         * 显示开屏广告
         */
        @JavascriptInterface
        public void evvitraGamePlaySplashShow(String params) {
            AppUtil.log("EvvitraGameActivity", "evvitraGamePlaySplashShow:" + params);
            if (null != rootLayout) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        // An empty params string ends the splash request after the function area
                        // has been shown. The other ad methods go on with a default bean instead.
                        if (TextUtils.isEmpty(params)) {
                            return;
                        }
                        // The external click view is hidden while a splash is requested.
                        if (null != clickView) {
                            clickView.setVisibility(View.INVISIBLE);
                        }
                        GameAdJavaBean gameAdJavaBean = formatGameAd(params);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_SPLASH_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // Auto-load goes through getSplashShow. Otherwise the manager loads into
                        // whatever it manages, with this activity as its callback.
                        if (EvvitraSplashManager.init().isAutoLoad()) {
                            AppUtil.log("EvvitraGameActivity", "isAutoLoad:" + EvvitraSplashManager.init().isAutoLoad());
                            getSplashShow(gameAdJavaBean);
                        } else {
                            AppUtil.log("EvvitraGameActivity", "LoadAd:" + gameAdJavaBean.getTagid());
                            EvvitraSplashManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraSplashManager.init().LoadAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid(), gameAdJavaBean);
                        }
                    }
                });
            }
        }

        /**
         * 显示横幅广告
         */
        @JavascriptInterface
        public void evvitraBannerShow(String params, boolean isCover, boolean isTop) {
            AppUtil.log("EvvitraGameActivity", "evvitraBannerShow:" + params + ("isCover=" + isCover + "isTop=" + isTop));
            if (null != rootLayout) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        LinearLayout bannerViewGroup = null;
                        // Cover banners use the overlay container, pinned by RelativeLayout rules
                        // to the top or bottom. Other banners go into the dedicated top or bottom
                        // container. For example, isCover false with isTop true selects
                        // topBannerLayout with match-parent width and wrap-content height.
                        if (isCover) {
                            RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (isTop) {
                                bannerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                if (coverBannerLayout != null) {
                                    coverBannerLayout.removeAllViews();
                                    coverBannerLayout.setLayoutParams(bannerLp);
                                }
                            } else {
                                bannerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                if (coverBannerLayout != null) {
                                    coverBannerLayout.removeAllViews();
                                    coverBannerLayout.setLayoutParams(bannerLp);
                                }
                            }
                            bannerViewGroup = coverBannerLayout;
                        } else {
                            if (isTop) {
                                if (topBannerLayout != null) {
                                    topBannerLayout.removeAllViews();
                                    bannerViewGroup = topBannerLayout;
                                }
                            } else {
                                if (bottomBannerLayout != null) {
                                    bottomBannerLayout.removeAllViews();
                                    bannerViewGroup = bottomBannerLayout;
                                }
                            }
                            if (bannerViewGroup != null) {
                                LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                bannerViewGroup.setLayoutParams(bannerLp);
                            }
                        }
                        // A missing container ends the request before any parsing, loading or
                        // reporting.
                        if (bannerViewGroup == null) {
                            return;
                        }
                        bannerViewGroup.removeAllViews();
                        AppUtil.log("EvvitraGameActivity", "bannerViewGroup高度：" + topBannerLayout.getHeight() + "宽度：" + topBannerLayout.getWidth());
                        GameAdJavaBean gameAdJavaBean = formatGameAd(params);
                        if (EvvitraGameActivity.this.channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_BANNER_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (EvvitraGameActivity.this.channel == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // Auto-load hands the chosen container to getBanner. Otherwise the manager
                        // loads into the same container and then receives this activity as its
                        // callback.
                        if (EvvitraBannerManager.init().isAutoLoad()) {
                            getBanner(gameAdJavaBean, bannerViewGroup);
                        } else {
                            EvvitraBannerManager.init().LoadAd(EvvitraGameActivity.this, bannerViewGroup, gameAdJavaBean.getTagid(), gameAdJavaBean);
                            EvvitraBannerManager.init().setExposureCallBack(EvvitraGameActivity.this);
                        }
                    }
                });
            }
        }

        /**
         * 显示插屏广告
         */
        @JavascriptInterface
        public void evvitraSpotShow(String params) {
            AppUtil.log("EvvitraGameActivity", "evvitraSpotShow:" + params);
            if (null != rootLayout) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = formatGameAd(params);
                        if (EvvitraGameActivity.this.channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_SPOT_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (EvvitraGameActivity.this.channel == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // Interstitials use rootLayout as their container on both paths.
                        if (EvvitraSpotManager.init().isAutoLoad()) {
                            getSpot(gameAdJavaBean);
                        } else {
                            EvvitraSpotManager.init().LoadAd(EvvitraGameActivity.this, rootLayout, gameAdJavaBean.getTagid(), gameAdJavaBean);
                            EvvitraSpotManager.init().setExposureCallBack(EvvitraGameActivity.this);
                        }
                    }
                });
            }
        }

        /**
         * Never throws to the caller. Malformed JSON is logged and leaves the empty bean created
         * first. A null or empty string, for which Gson returns null, is replaced by a new empty
         * bean, so callers can set fields without null checks.
         */
        public GameAdJavaBean formatGameAd(String data) {
            GameAdJavaBean param = new GameAdJavaBean();
            try {
                Gson gson = new Gson();
                param = gson.fromJson(data, GameAdJavaBean.class);
            } catch (Exception e) {
                AppUtil.log("EvvitraGameActivity", "formatGameAd Exception:" + e.toString());
            }
            return param == null ? new GameAdJavaBean() : param;
        }

        //开始游戏
        @JavascriptInterface
        public void evvitraGameStartGame() {
            AppUtil.log("EvvitraGameActivity", "evvitraGameStartGame:");
            // playStartTime marks the start for onPause, onResume and finishGame. The gstart
            // report is sent, touch tracking is enabled on the platform game view so onTouch can
            // feed the reward timer, and playCallback is notified with gameId.
            playStartTime = System.currentTimeMillis();
            AppUtil.log("EvvitraGameActivity", "evvitraGameStartGame: vplay startTime=" + playStartTime);
            EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/gm/gstart" + queryParams + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
            if (!useXWebView) {
                gameWebView.enableTouch();
            }
            if (playCallback != null) {
                playCallback.startGame(gameId);
            }
        }

        //获取SDK版本号
        @JavascriptInterface
        public String evvitraSdkVersion() {
            // The page receives "2_" followed by this version, that is "2_5.8".
            String versionName = "5.8";
            AppUtil.log("EvvitraGameActivity", "getVersionName:" + versionName);
            return "2_" + versionName;
        }
    }

    /**
     * 累计游戏时长（毫秒）
     */
    public long playDuration = 0;
    /**
     * 开始游戏时间
     */
    public long playStartTime;
    /**
     * 创建游戏时间
     */
    public long createTime;
    /**
     * 游戏ID
     */
    public String gameId;
    /**
     * 游戏的打点回调
     */
    public EvvitraGamePlayCallback playCallback;

    /**
     * 结束游戏提交游戏时间
     */
    public final void finishGame() {
        AppUtil.log("EvvitraGameActivity", "vplay =" + playDuration + "当前=" + System.currentTimeMillis() + "+++startTime=" + playStartTime);
        AppUtil.log("EvvitraGameActivity", "System.currentTimeMillis() - startTime =" + (System.currentTimeMillis() - playStartTime));
        // Adds the stretch since the last start or resume; if the game never started, the reported
        // time is 0. Example: start at 0 s, pause at 60 s (+60000), resume at 90 s, finish at 100
        // s (+10000). That gives playDuration 70000 and vplay 70, since the report uses whole
        // seconds.
        if (playStartTime == 0) {
            playDuration = 0;
        } else {
            playDuration += System.currentTimeMillis() - playStartTime;
        }
        if (playCallback != null) {
            playCallback.finishGame(gameId, playDuration);
        }
        AppUtil.log("EvvitraGameActivity", "vplay=" + playDuration / 1000);
        EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/gm/gstop" + queryParams + "&vplay=" + playDuration / 1000 + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
        // In reward mode the timer is stored in the shared counter, so the next onCreate resumes
        // from it.
        if (EvvitraGameManager.getInstance().isReward()) {
            GameCounter.currentTime = taskElapsedMs;
        }
        AppUtil.log("EvvitraGameActivity", "gameFinish:" + ("EvvitraGameUtil.CURRENT_TIME=" + GameCounter.currentTime));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Play time is banked only after the game has started. Together with onResume, this leaves
        // the time spent in the background uncounted.
        if (playStartTime > 0) {
            playDuration += System.currentTimeMillis() - playStartTime;
            AppUtil.log("EvvitraGameActivity", "onPause: vplay=" + System.currentTimeMillis());
            AppUtil.log("EvvitraGameActivity", "onPause: vplay=" + playDuration);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moving playStartTime to now makes the next pause or finish count only the time since
        // resuming.
        if (playStartTime > 0) {
            playStartTime = System.currentTimeMillis();
            AppUtil.log("EvvitraGameActivity", "onResume vplay: " + playStartTime);
        }
        // The splash controller is resumed on every resume, whether or not a splash is showing.
        SplashAdController.getInstance().resume();
    }

    /**
     * 开屏广告
     */
    private void getSplashShow(GameAdJavaBean gameAdJavaBean) {
        // When the manager's isTestLoadFailed flag is on, the tag id is cleared before the
        // request.
        AppUtil.log("EvvitraGameActivity", "getSplashShow:");
        if (EvvitraGameManager.getInstance().isTestLoadFailed()) {
            gameAdJavaBean.setTagid("");
        }
        // Splash state in both managers is destroyed before the new request. The splash area is
        // emptied and made visible, so the ad has a container and hideSplash has something to hide
        // later.
        SplashAdController.getInstance().destroy();
        SplashManager.getInstance().onDestroy();
        if (null != splashLayout) {
            splashLayout.removeAllViews();
            splashLayout.setVisibility(View.VISIBLE);
        }
        // Tracking starts with REQUEST. The listener below then sends RESPONSE, RESPONSE_SUCCESS
        // and SHOW_AD on a successful request, EXPOSURE_AD on show, CLICK_AD on click, and
        // RESPONSE_FAIL on request failure.
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
        // vsdk "19" configures SplashManager; other values configure SplashAdController. Either
        // way, the show call goes through SplashAdController.
        if ("19".equals(gameAdJavaBean.getVsdk())) {
            SplashManager.getInstance().setAutoJumpToTargetWhenShowFailed(false);
            SplashManager.getInstance().setSplashViewContainer(splashLayout);
        } else {
            SplashAdController.getInstance().disableAutoClose();
            SplashAdController.getInstance().setContainer(splashLayout);
        }
        SplashAdController.getInstance().showSplash(EvvitraGameActivity.this, gameAdJavaBean, new EvvitraSplashViewListener() {
            @Override
            public void onSplashShowSuccess(String adId) {
                AppUtil.log("EvvitraGameActivity", "onSplashShowSuccess:");
                EvvitraAdSplashManager.init().onSplashShowSuccess(adId);
                callJsEvent("onSplashShowSuccess()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
            }

            @Override
            public void onSplashShowFailed(String adId, int errorCode, String errorMsg) {
                AppUtil.log("EvvitraGameActivity", "onSplashRequestFailed:" + ("adid=" + adId + "code=" + errorCode + "message=" + errorMsg));

                EvvitraAdSplashManager.init().onSplashShowFailed(adId, errorCode, errorMsg);
                callJsEvent("onSplashRequestFailed()");
                hideSplash();
            }

            @Override
            public void onSplashClicked(String adId) {
                AppUtil.log("EvvitraGameActivity", "onSplashClicked:");
                EvvitraAdSplashManager.init().onSplashClicked(adId);
                callJsEvent("onSplashClicked()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
            }

            @Override
            public void onSplashClosed(String adId) {
                AppUtil.log("EvvitraGameActivity", "onSplashClosed:");
                EvvitraAdSplashManager.init().onSplashClosed(adId);
                // The page is notified and the area hidden only if the splash area is still
                // visible. A close that follows a failure which already hid it sends nothing to
                // the page.
                if (null != splashLayout) {
                    if (splashLayout.getVisibility() == View.VISIBLE) {
                        callJsEvent("onSplashClosed()");
                        hideSplash();
                    }
                }
            }

            @Override
            public void onSplashRequestSuccess(String adId, int width, int height) {
                AppUtil.log("EvvitraGameActivity", "onSplashRequestSuccess:");
                EvvitraAdSplashManager.init().onSplashRequestSuccess(adId, width, height);
                callJsEvent("onSplashRequestSuccess()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
            }

            @Override
            public void onSplashRequestFailed(String adId, int errorCode, String errorMsg) {
                AppUtil.log("EvvitraGameActivity", "onSplashRequestFailed:" + ("adid=" + adId + "code=" + errorCode + "message=" + errorMsg));
                EvvitraAdSplashManager.init().onSplashRequestFailed(adId, errorCode, errorMsg);
                callJsEvent("onSplashRequestFailed()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
                hideSplash();
            }
        });
    }

    /**
     * 横幅广告
     */
    private void getBanner(GameAdJavaBean gameAdJavaBean, LinearLayout bannerViewGroup) {
        // When isTestLoadFailed is on the tag id is cleared, as in the other local loaders.
        AppUtil.log("EvvitraGameActivity", "getBanner:");
        if (EvvitraGameManager.getInstance().isTestLoadFailed()) {
            gameAdJavaBean.setTagid("");
        }
        // The previous banner loader is destroyed before a new one is built. The returned loader
        // is kept so the next call can destroy it.
        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
        // The chain configures the shared controller with the default size and the chosen
        // container, then shows. Each event goes to EvvitraAdBannerManager, to the page and, where
        // it applies, to tracking.
        bannerAdLoader = BannerAdController.getInstance().setDefaultSize().setContainer(bannerViewGroup)
                .showBanner(EvvitraGameActivity.this, gameAdJavaBean, new EvvitraBannerViewListener() {
                    @Override
                    public void onBannerRequestSuccess(String adId, int width, int height) {
                        EvvitraAdBannerManager.init().onBannerRequestSuccess(adId, width, height);
                        AppUtil.log("EvvitraGameActivity", "BanneronRequestSuccess: adId:" + adId + "," + width + "," + height);
                        callJsEvent("onBannerRequestSuccess()");
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
                    }

                    @Override
                    public void onBannerRequestFailed(String adId, int errorCode, String errorMsg) {
                        AppUtil.log("EvvitraGameActivity", "BanneronRequestFailed: adId:" + adId + "," + errorCode + " : " + errorMsg);
                        EvvitraAdBannerManager.init().onBannerRequestFailed(adId, errorCode, errorMsg);
                        callJsEvent("onBannerShowFailed()");
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
                    }

                    @Override
                    public void onBannerShowSuccess(String adId) {
                        AppUtil.log("EvvitraGameActivity", "BanneronShowSuccess: adId:" + adId);
                        EvvitraAdBannerManager.init().onBannerShowSuccess(adId);
                        callJsEvent("onBannerShowSuccess()");
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
                    }

                    @Override
                    public void onBannerShowFailed(String adId, int errorCode, String message) {
                        AppUtil.log("EvvitraGameActivity", "BanneronShowFailed: adId:" + adId + "," + errorCode + "," + message);
                        EvvitraAdBannerManager.init().onBannerShowFailed(adId, errorCode, message);
                        callJsEvent("onBannerShowFailed()");
                    }

                    @Override
                    public void onBannerClicked(String adId) {
                        AppUtil.log("EvvitraGameActivity", "BanneronBannerClicked: adId:" + adId);
                        EvvitraAdBannerManager.init().onBannerClicked(adId);
                        callJsEvent("onBannerClicked()");
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
                    }

                    @Override
                    public void onBannerClose(String adId) {
                        AppUtil.log("EvvitraGameActivity", "BanneronBannerClose: adId:" + adId);
                        EvvitraAdBannerManager.init().onBannerClose(adId);
                        callJsEvent("onBannerClose()");
                    }
                });
    }

    /**
     * 插屏广告
     */
    private void getSpot(GameAdJavaBean gameAdJavaBean) {
        AppUtil.log("EvvitraGameActivity", "getSpot:");
        if (EvvitraGameManager.getInstance().isTestLoadFailed()) {
            gameAdJavaBean.setTagid("");
        }
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
        // The interstitial is attached to rootLayout, and the returned loader is kept in
        // spotAdLoader. Events follow the same three-way pattern as the banner listener.
        spotAdLoader = SpotAdManager.getInstance().setContainer(rootLayout).useDefaultSize()
                .showSpot(EvvitraGameActivity.this, gameAdJavaBean, new EvvitraSpotViewListener() {
                    @Override
                    public void onSpotRequestSuccess(String adId, int width, int height, int ecpm) {
                        AppUtil.log("EvvitraGameActivity", "SpotonRequestSuccess: adId:" + adId + "," + width + "," + height);
                        EvvitraAdSpotManager.init().onSpotRequestSuccess(adId, width, height, ecpm);
                        callJsEvent("onSpotRequestSuccess()");
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
                    }

                    @Override
                    public void onSpotRequestFailed(String adId, int errorCode, String errorMsg) {
                        // A request failure reaches the page as onSpotShowFailed(), the same event
                        // as a show failure.
                        AppUtil.log("EvvitraGameActivity", "SpotonRequestFailed: adId:" + adId + "," + errorCode + "," + errorMsg);
                        callJsEvent("onSpotShowFailed()");
                        EvvitraAdSpotManager.init().onSpotRequestFailed(adId, errorCode, errorMsg);
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
                    }

                    @Override
                    public void onSpotShowSuccess(String adId) {
                        AppUtil.log("EvvitraGameActivity", "SpotonShowSuccess: adId:" + adId);
                        callJsEvent("onSpotShowSuccess()");
                        EvvitraAdSpotManager.init().onSpotShowSuccess(adId);
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
                    }

                    @Override
                    public void onSpotShowFailed(String adId, int errorCode, String message) {
                        AppUtil.log("EvvitraGameActivity", "SpotonShowFailed: adId:" + adId + "," + errorCode + "," + message);
                        EvvitraAdSpotManager.init().onSpotShowFailed(adId, errorCode, message);
                        callJsEvent("onSpotShowFailed()");
                    }

                    @Override
                    public void onSpotClicked(String adId) {
                        AppUtil.log("EvvitraGameActivity", "SpotonSpotClicked: adId:" + adId);
                        EvvitraAdSpotManager.init().onSpotClicked(adId);
                        callJsEvent("onSpotClicked()");
                        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
                    }

                    @Override
                    public void onSpotClosed(String adId) {
                        AppUtil.log("EvvitraGameActivity", "SpotonSpotClosed: adId:" + adId);
                        EvvitraAdSpotManager.init().onSpotClosed(adId);
                        callJsEvent("onSpotClosed()");
                    }
                });
    }

    /**
     * Loads without showing; the page learns the video is ready through onLoadVideo(). Showing is
     * then a separate call, through evvitraRewardVideoShow and showRewardVideo.
     */
    public final void loadRewardVideo(GameAdJavaBean gameAdJavaBean) {
        AppUtil.log("EvvitraGameActivity", "getVideo:");
        if (EvvitraGameManager.getInstance().isTestLoadFailed()) {
            gameAdJavaBean.setTagid("");
        }
        // Both video managers are released before every new load, so only the latest request can
        // become ready.
        RewardVideoAdManager.getInstance().release();
        VideoManager.getInstance().onDestroy();
        EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.REQUEST, gameAdJavaBean);
        RewardVideoAdManager.getInstance()
                .setDefaultSize();
        VideoManager.getInstance().setImageAcceptedSize(1080, 1920);
        // orientation comes from the launch intent. On caching, tracking gets RESPONSE,
        // RESPONSE_SUCCESS and VIDEO_CACHE_DONE; play start sends EXPOSURE_AD, click sends
        // CLICK_AD, finish sends VIDEO_PLAY_DONE and request failure sends RESPONSE_FAIL.
        RewardVideoAdManager.getInstance().loadVideo(EvvitraGameActivity.this, orientation, gameAdJavaBean, new EvvitraRewardViewListener() {
            @Override
            public void onRewardVideoCached(String adId) {
                AppUtil.log("EvvitraGameActivity", "onRewardVideoCached：" + ("adId=" + adId + "+++" + RewardVideoAdManager.getInstance().isReady()));
                EvvitraAdRewardVideoManager.init().onRewardVideoLoadVideo(adId);
                callJsEvent("onLoadVideo()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE, gameAdJavaBean);
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_SUCCESS, gameAdJavaBean);
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.VIDEO_CACHE_DONE, gameAdJavaBean);
            }

            @Override
            public void onRewardVideoPlayStart(String adId) {
                AppUtil.log("EvvitraGameActivity", "onRewardVideoPlayStart：adId=" + adId);
                EvvitraAdRewardVideoManager.init().onRewardVideoPlayStart(adId);
                callJsEvent("onVideoPlayStart()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.EXPOSURE_AD, gameAdJavaBean);
            }

            @Override
            public void onRewardVideoPlayFailed(String adId, int errorCode, String errorMsg) {
                EvvitraAdRewardVideoManager.init().onRewardVideoPlayFailed(adId, errorCode, errorMsg);
                callJsEvent("onRewardVerify()");
                callJsEvent("onVideoClosed()");
                AppUtil.log("EvvitraGameActivity", "onRewardVideoPlayFailed:" + ("adId=" + adId + "code=" + errorCode + "msg=" + errorMsg));
            }

            @Override
            public void onRewardVideoClosed(String adId) {
                EvvitraAdRewardVideoManager.init().onRewardVideoClosed(adId);
                callJsEvent("onVideoClosed()");
                AppUtil.log("EvvitraGameActivity", "onRewardVideoClosed:adId=" + adId);
            }

            @Override
            public void onRewardVideoClicked(String adId) {
                EvvitraAdRewardVideoManager.init().onRewardVideoClicked(adId);
                callJsEvent("onVideoClicked()");
                AppUtil.log("EvvitraGameActivity", "onRewardVideoClicked:adId=" + adId);
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.CLICK_AD, gameAdJavaBean);
            }

            @Override
            public void onRewardVideoFinish(String adId) {
                EvvitraAdRewardVideoManager.init().onRewardVideoFinish(adId);
                callJsEvent("onVideoFinish()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.VIDEO_PLAY_DONE, gameAdJavaBean);
                AppUtil.log("EvvitraGameActivity", "onRewardVideoFinish：adId=" + adId);
            }

            @Override
            public void onRewardVideoVerify(String adId) {
                EvvitraAdRewardVideoManager.init().onRewardVideoVerify(adId);
                callJsEvent("onRewardVerify()");
                AppUtil.log("EvvitraGameActivity", "onRewardVideoVerify：adId=" + adId);
            }

            @Override
            public void onRewardVideoRequestFailed(String adId, int errorCode, String errorMsg) {
                EvvitraAdRewardVideoManager.init().onRewardVideoRequestFailed(adId, errorCode, errorMsg);
                callJsEvent("onRequestFailed()");
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.RESPONSE_FAIL, gameAdJavaBean);
                AppUtil.log("EvvitraGameActivity", "onRewardVideoRequestFailed：" + ("adId=" + adId + "code=" + errorCode + "errorMsg=" + errorMsg));
            }
        });
    }


    /**
     * Chooses the manager by vsdk: "19" uses VideoManager, anything else uses
     * RewardVideoAdManager. SHOW_AD is reported only when the chosen manager is ready and the
     * video is actually shown.
     */
    public static void showRewardVideo(GameAdJavaBean gameAdJavaBean) {
        AppUtil.log("EvvitraGameActivity", "getVideoShow:" + (RewardVideoAdManager.getInstance().isReady()));
        if ("19".equals(gameAdJavaBean.getVsdk())) {
            AppUtil.log("EvvitraGameActivity", "getVideoShow:" + ("VideoManager:" + VideoManager.getInstance().isReady()));
            if (VideoManager.getInstance().isReady()) {
                VideoManager.getInstance().showVideo();
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
            }
        } else {
            if (RewardVideoAdManager.getInstance().isReady()) {
                RewardVideoAdManager.getInstance().showVideo();
                EvvitraGameUtil.reportTracking(EvvitraGameUtil.EvvitraGameSubmitType.SHOW_AD, gameAdJavaBean);
            }
        }
    }

    /**
     * The size-based splash success needs no handling here. The view-based overload above is the
     * one that places the ad view.
     */
    @Override
    public void onSplashRequestSuccess(String adId, int width, int height) {
    }

    /**
     * X5 counterpart of EvvitraWebViewClient. Its page start, finish and error handling match the
     * platform client.
     */
    public final class XWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Unlike the platform client, this one loads the URL itself and returns true, so the
            // X5 view doesn't handle the navigation a second time.
            view.loadUrl(url);
            currentUrl = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageError = false;
            pageLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (initialUrl.equals(currentUrl)) {
                if (coverBannerLayout != null) {
                    coverBannerLayout.removeAllViews();
                }
                if (bottomBannerLayout != null) {
                    bottomBannerLayout.removeAllViews();
                }
                if (topBannerLayout != null) {
                    topBannerLayout.removeAllViews();
                }
            }
            if (pageLoading && !pageError && firstPageReport) {
                EvvitraHttpUtil.submitBehavior("http://api.gamecenter.example/gm/gamepage" + queryParams + "&vrnd=" + EvvitraGameManager.getInstance().getVrnd());
                firstPageReport = false;
            }
            pageLoading = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
            AppUtil.log("EvvitraGameActivity", "xweb  onReceivedError：" + failingUrl);
            currentUrl = failingUrl;
        }

        @Override
        public void onReceivedSslError(WebView web, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(web, handler, error);
            handler.cancel();
        }
    }

    public final class XWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 显示功能区
     */
    public final void showFunctionLayout() {
        // Every ad request from the page calls this first. It only turns a GONE function area
        // VISIBLE, and nothing in this class hides it again.
        if (null != functionLayout) {
            if (functionLayout.getVisibility() == View.GONE) {
                functionLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
