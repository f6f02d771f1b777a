/*
 * Keeps one process-wide manager for the game center, holding the media id, the reward and
 * web-view flags, the click and play listeners, and a cache of game ids with their click urls.
 * init starts the X5 web engine and setTid sets up the TT manager. setMediaID, setMediaSceneID or
 * getEvvitraRewardFragment then fix the media id that the fragment getters and the list request
 * read. getGameInfoList fetches the game list asynchronously, keeps each id with its click url in
 * tempInfoList, and blanks the url in the entries it hands to the caller. startH5Game later finds
 * the id through hasGame and opens the game page with the cached url, so the list must be fetched
 * first.
 */
package evvitra.cn.game.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import evvitra.cn.base.config.EvvitraMulConstants;
import evvitra.cn.base.core.DeviceInfo;
import evvitra.cn.base.core.EvvitraBaseADManager;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.game.EvvitraFragment;
import evvitra.cn.game.game.EvvitraGameActivity;
import evvitra.cn.game.game.EvvitraJsActivity;
import evvitra.cn.game.game.inter.EvvitraClickCallback;
import evvitra.cn.game.game.inter.EvvitraGameInfosCallback;
import evvitra.cn.game.game.inter.EvvitraGamePlayCallback;
import evvitra.cn.game.game.javabean.GameListJavaBean;
import evvitra.cn.game.game.javabean.EvvitraGameTempInfo;
import evvitra.cn.game.reward.EvvitraRewardFragment;
import evvitra.cn.game.reward.interfaces.EvvitraGameIdCallBack;
import evvitra.cn.game.reward.interfaces.EvvitraMediaIdCallBack;
import evvitra.cn.game.utils.EvvitraGameUtil;
import evvitra.cn.tt.EvvitraTTManager;

/**
 * 游戏管理类
 */
public class EvvitraGameManager {

    private String tag = EvvitraGameManager.class.getName();

    /**
     * Created lazily by getInstance; the chained setters return this shared field rather than
     * this, so they are meant to be called on the object getInstance gives out.
     */
    private static EvvitraGameManager instance;

    //公共数据
    private EvvitraGameIdCallBack gameIdCallBack;//游戏id回调

    private boolean testLoadFailed = false;//测试使用
    private boolean xWebview = true;//是否是使用腾讯的webview

    //私有数据
    private boolean userReward = true;//是否自验奖励
    /**
     * Written only by hasGame on a match and read by startH5Game right after, so it holds the url
     * of the last game that was found.
     */
    private String clkUrl;//点击url
    /**
     * Stays null until setMediaID, setMediaSceneID or getEvvitraRewardFragment assigns it; the
     * fragment getters and the list url read it at call time.
     */
    private String mediaId;//新游中心id，动态获取
    /**
     * Replaced from the OkHttp callback thread and read by hasGame on the caller's thread;
     * volatile makes the new list reference visible to the reader.
     */
    private volatile List<EvvitraGameTempInfo> tempInfoList = new ArrayList<>();//列表数据

    /*用户点击事件*/
    private View clickView;
    private EvvitraClickCallback clickCallback;

    /**
     * Kept from init so setTid can pass it to the TT manager; init therefore has to run before
     * setTid.
     */
    private Application application;

    //设置游戏id，回调给监听
    public void setGameId(String id) {
        // Does nothing while no listener is registered.
        if (gameIdCallBack != null) {
            gameIdCallBack.onShowGameId(id);
        }
    }

    //游戏id设置callback
    public void setEvvitraGameIdCallBack(EvvitraGameIdCallBack gameIdCallBack) {
        this.gameIdCallBack = gameIdCallBack;
    }

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized EvvitraGameManager getInstance() {
        if (instance == null) {
            instance = new EvvitraGameManager();
        }
        return instance;
    }



    /**
     * Stores the application and starts the X5 environment. Its callback only logs, and any
     * Throwable from initX5Environment is logged and swallowed, so startup goes on without X5.
     */
    public EvvitraGameManager init(Application application) {
        this.application = application;
        //x5内核初始化
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e(tag, " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Log.e(tag, " onCoreInitFinished");
            }
        };
        try {
            QbSdk.initX5Environment(application, preInitCallback);
        } catch (Throwable e) {
            Log.e(tag, "EvvitraNewsManager init failed:" + e.getLocalizedMessage());
        }
        return instance;
    }

    public EvvitraGameManager setTid(String tid) {
        // An empty tid only logs and leaves the TT manager untouched; a RuntimeException from its
        // init is logged, not rethrown.
        if (TextUtils.isEmpty(tid)) {
            Log.e("EvvitraMulAdManager", "tid is null");
            return instance;
        }
        try {
            EvvitraTTManager.getInstance().init(application, tid);
        } catch (RuntimeException e) {
            AppUtil.log("EvvitraMulAdManager", "T:" + e.toString());
        }
        return instance;
    }

    //是否自验奖励，默认开启
    public EvvitraGameManager setUserReward(boolean reward) {
        this.userReward = reward;
        return instance;
    }

    public boolean isReward() {
        return userReward;
    }

    /**
     * 获取当前设备号规则
     */
    public String getVdid() {
        // Prefers anid and falls back to oaid; e.g. an empty anid with oaid "x" gives "x", and
        // with no DeviceInfo an empty string is returned.
        String anid = "";
        String oaid = "";
        DeviceInfo deviceInfo = EvvitraBaseADManager.getDeviceInfo();
        if (deviceInfo != null) {
            anid = deviceInfo.getAnid();
            oaid = deviceInfo.getOaid();
            if (TextUtils.isEmpty(anid)) anid = oaid;
        }
        //以ANID为准，若ANID为空，以OAID为准，若都为空，则为空
        return anid;
    }

    //动态获取随机数vrnd
    public int getVrnd() {
        // Math.random lies in [0,1), so the cast truncates into 0..9999; e.g. 0.12345 gives 1234.
        return (int) ((Math.random()) * 10000);
    }

    //新游中心联盟媒体id
    public String getMediaID() {
        return mediaId;
    }

    public boolean isXWebview() {
        return xWebview;
    }

    public void setXWebview(boolean xWebview) {
        this.xWebview = xWebview;
    }

    //测试使用
    public boolean isTestLoadFailed() {
        return testLoadFailed;
    }

    //测试使用
    public void setTestLoadFailed(boolean testLoadFailed) {
        this.testLoadFailed = testLoadFailed;
    }

    /**
     * 用户点击事件
     *
     * @param clickView 点击view
     * @param clickBack 点击返回
     */
    public EvvitraGameManager setClickView(View clickView, EvvitraClickCallback clickBack) {
        this.clickView = clickView;
        this.clickCallback = clickBack;
        return instance;
    }

    public EvvitraClickCallback getEvvitraClickCallback() {
        return clickCallback;
    }

    public View getClickView() {
        return clickView;
    }



    //设置广告id
    public EvvitraGameManager setMediaID(String mediaID) {
        Log.e("ADManager", "ruleString" + mediaID);
        this.mediaId = mediaID;
        Log.e("ADManager", "mediaID" + mediaID);
        // An empty id is still stored before this return; only the fragment warm-up below is
        // skipped.
        if (TextUtils.isEmpty(mediaId)) {
            return instance;
        }
        // The result of newInstance is discarded, and the EvvitraFragment obtained for this id is
        // destroyed straight away.
        EvvitraRewardFragment.newInstance(mediaId);
        EvvitraFragment.getInstance(mediaId).destroy();
        return instance;
    }

    //设置广告场景id
    public EvvitraGameManager setMediaSceneID(String strSceneID) {
        Log.e("ADManager", "ruleString" + strSceneID);
        //新游中心接入20
        this.mediaId = EvvitraBaseADManager.getInstance().checkRule(
                strSceneID, EvvitraBaseADManager.HttpMethodType.GA, EvvitraMulConstants.EVVITRA_GAME_ID);
        Log.e("ADManager", "mediaID" + mediaId);
        // checkRule turns the scene id into a media id for the game type; when that yields
        // nothing, the same early return as in setMediaID applies.
        if (TextUtils.isEmpty(mediaId)) {
            return instance;
        }
        // Same warm-up as setMediaID: a reward fragment is built and the normal fragment for this
        // id is destroyed.
        EvvitraRewardFragment.newInstance(mediaId);
        EvvitraFragment.getInstance(mediaId).destroy();
        return instance;
    }


    public void getJsAD(Activity context) {
        // A null activity only logs; otherwise EvvitraJsActivity is opened with no extras.
        if (context == null) {
            Log.e("ADManager", "activity is null");
            return;
        }
        Intent intent = new Intent(context, EvvitraJsActivity.class);
        context.startActivity(intent);
    }

    //获取游戏中心
    @Deprecated
    public EvvitraRewardFragment getRewardFragment() {
        return EvvitraRewardFragment.newInstance(mediaId);
    }

    //普通模式
    @Deprecated
    public EvvitraFragment getEvvitraFragment() {
        return EvvitraFragment.getInstance(mediaId);
    }

    //游戏中心fragment
    public void getEvvitraRewardFragment(String adCode, EvvitraMediaIdCallBack fragmentCallBack) {
        // The stored mediaId is overwritten even when fragmentCallBack is null, because the rule
        // is resolved before the null check returns.
        this.mediaId = EvvitraBaseADManager.getInstance().checkRule(adCode,
                EvvitraBaseADManager.HttpMethodType.GA, EvvitraMulConstants.EVVITRA_GAME_ID);
        if (fragmentCallBack == null) return;
        // Only null counts as failure here; an empty id still reaches newInstance.
        if (mediaId == null) {
            fragmentCallBack.evvitraGetFragmentFail("mediaID is null");
            return;
        }
        fragmentCallBack.evvitraGetFragmentSuccess(EvvitraRewardFragment.newInstance(mediaId));
    }

    //普通新游
    public void getEvvitraNomalFragment(EvvitraMediaIdCallBack back) {
        // Uses whatever mediaId was set earlier and resolves no rule itself.
        if (back == null) return;
        if (mediaId == null) {
            back.evvitraGetFragmentFail("mediaID is null");
        } else {
            back.evvitraGetFragmentSuccess(EvvitraFragment.getInstance(mediaId));
        }
    }

    //检测列表
    public boolean hasGame(String id) {
        // A null or empty id returns false without touching clkUrl; a miss further down also
        // leaves the previous clkUrl in place.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The first entry whose id matches wins, and its click url is cached in clkUrl as a side
        // effect. The latest fetched list is read through one reference.
        List<EvvitraGameTempInfo> infos = tempInfoList;
        for (int i = 0; i < infos.size(); i++) {
            EvvitraGameTempInfo gameInfo = infos.get(i);
            if (gameInfo != null && id.equals(gameInfo.getId())) {
                clkUrl = gameInfo.getClk_url();
                return true;
            }
        }
        return false;
    }

    //获取列表
    public void getGameInfoList(final EvvitraGameInfosCallback callback) {
        // A new client is built for each call; enqueue runs the request on OkHttp's own threads,
        // so both callbacks arrive off the main thread.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.games.example/list?vmedia=" + mediaId);
        builder.get();
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors go straight to the caller, and tempInfoList keeps its old
                // contents.
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //数据转成bean
                GameListJavaBean gameList = EvvitraGameUtil.parseGameList(response.body().string());
                //返回数据
                List<GameListJavaBean.ListBean.OthersBean> datas = new ArrayList<>();
                //将缓存信息暂存
                if (gameList.getList() != null) {
                    // Filled on the side and assigned only at the end, so hasGame never reads a
                    // half-built list.
                    List<EvvitraGameTempInfo> infos = new ArrayList<>();
                    List<GameListJavaBean.ListBean.OthersBean> top = gameList.getList().getTop();
                    List<GameListJavaBean.ListBean.OthersBean> others = gameList.getList().getOthers();
                    if (top != null) {
                        for (int i = 0; i < top.size(); i++) {
                            GameListJavaBean.ListBean.OthersBean t = top.get(i);
                            if (t != null) {
                                EvvitraGameTempInfo gameInfo = new EvvitraGameTempInfo();
                                gameInfo.setClk_url(t.getClk_url());
                                gameInfo.setId(t.getId());
                                // Each fetch builds a new list that replaces the previous one.
                                infos.add(gameInfo);
                                // The url is blanked after it has been copied, so the entries
                                // handed to the caller carry no click url and a game is opened
                                // through startH5Game instead.
                                t.setClk_url("");
                            }
                            // Null entries are skipped for the cache but still added to datas, so
                            // the caller's list keeps the server's length and order: top first,
                            // then others.
                            datas.add(t);
                        }
                    }
                    if (others != null) {
                        for (int k = 0; k < others.size(); k++) {
                            GameListJavaBean.ListBean.OthersBean o = others.get(k);
                            if (o != null) {
                                EvvitraGameTempInfo gameInfo = new EvvitraGameTempInfo();
                                gameInfo.setClk_url(o.getClk_url());
                                gameInfo.setId(o.getId());
                                infos.add(gameInfo);
                                o.setClk_url("");
                            }
                            datas.add(o);
                        }
                    }
                    // Replaced only when the response has a list; a response without one keeps the
                    // old cache and still passes an empty datas to the caller.
                    tempInfoList = infos;
                }
                //直接给前端数据
                callback.gameInfoList(datas);
            }
        });
    }


    //游戏中心播放监听
    private EvvitraGamePlayCallback gamePlayCallback;

    //获取监听
    public EvvitraGamePlayCallback getEvvitraGamePlayCallback() {
        return gamePlayCallback;
    }

    //设置监听
    public void setEvvitraGamePlayCallback(EvvitraGamePlayCallback evvitraGamePlayCallback) {
        this.gamePlayCallback = evvitraGamePlayCallback;
    }

    /**
     * Opens EvvitraGameActivity with the cached click url and the id only when hasGame finds the
     * id in the last fetched list; otherwise nothing happens and no callback is made.
     */
    public void startH5Game(Activity activity,String gameId){
        if (hasGame(gameId)) {
            activity.startActivity(new Intent(activity, EvvitraGameActivity.class)
                    .putExtra("urlString", clkUrl).putExtra("gameId", gameId));
        }
    }

}
