/*
 * Hosts a game list fragment supplied by the EvvitraGameManager singleton and reports each
 * finished game's play time to the server. initData asks for the fragment asynchronously and adds
 * it to the frame layout on success, then registers the play and game-id callbacks on the same
 * manager. When a game ends, its duration in milliseconds is cut down to whole seconds and posted.
 * A 200 response carrying a nonzero integral value is shown to the user as a long toast.
 */
package com.zalsafen.gagazhuan.client.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zalsafen.gagazhuan.client.R;
import com.zalsafen.gagazhuan.client.base.BaseActivity;
import com.zalsafen.gagazhuan.client.base.BasePresenter;
import com.zalsafen.gagazhuan.client.data.bean.GoldBean;
import com.zalsafen.gagazhuan.client.data.req.UploadGamePlayTimeCallbackReq;
import com.zalsafen.gagazhuan.client.util.statusbar.StatusBarCompat;
import com.zalsafen.gagazhuan.common.host.HostHelper;
import com.zalsafen.gagazhuan.common.http.HttpManager;
import com.zalsafen.gagazhuan.common.http.callback.HttpCallback;
import com.zalsafen.gagazhuan.common.util.json.JsonUtils;
import com.zalsafen.gagazhuan.common.util.toast.ToastUtils;

import evvitra.cn.game.core.EvvitraGameManager;
import evvitra.cn.game.game.inter.EvvitraGamePlayCallback;
import evvitra.cn.game.reward.interfaces.EvvitraGameIdCallBack;
import evvitra.cn.game.reward.interfaces.EvvitraMediaIdCallBack;

/**
 * Hosts the game list fragment from EvvitraGameManager and uploads the play time of each finished
 * game to claim points.
 */
public class GameCenterActivity extends BaseActivity {

    protected static final String TAG = "GameCenterActivity";
    /**
     * Scene id passed to getEvvitraRewardFragment when requesting the game list fragment.
     */
    public static final String SCENEID = "default";
     FrameLayout mGameCenterFragmentFl;
    private Handler mHandler;

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_game_center;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void init() {
        mHandler = new Handler(Looper.getMainLooper());
        // 设置全屏，设置状态栏字体颜色深色，即黑色
        StatusBarCompat.setStatusBarFullScreen(this);
        StatusBarCompat.setStatusBarLightMode(this, true);
    }

    @Override
    public void initView() {
        mGameCenterFragmentFl = findViewById(R.id.game_center_fragment_fl);
    }

    @Override
    public void initListener() {
        findViewById(R.id.navigation_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        EvvitraGameManager.getInstance().getEvvitraRewardFragment(SCENEID,new EvvitraMediaIdCallBack() {
            @Override
            public void evvitraGetFragmentSuccess(Fragment fragment) {//游戏列表
                // Uses add rather than replace, so the fragment goes into the container that
                // initView looked up.
                getSupportFragmentManager().beginTransaction().add(R.id.game_center_fragment_fl,fragment).commit();
            }

            // A failure is only logged, which leaves the container empty with no message to the
            // user.
            @Override
            public void evvitraGetFragmentFail(String msg) {//获取View失败
                Log.e(TAG, "evvitraGetFragmentFail: "+msg );
            }
        });
        EvvitraGameManager.getInstance().setEvvitraGamePlayCallback(new EvvitraGamePlayCallback() {
            @Override
            public void startGame(String gameId) {//开始游戏 游戏ID
                Log.e(TAG, "======================> startGame: " );
            }

            @Override
            public void finishGame(String gameId, long playTime) {//结束游戏 游戏ID 时长 时长单位ms
                Log.e(TAG, "======================> finishGame 时间为: "+playTime );
                // Integer division truncates, so 90500 ms becomes 90 seconds; zero or negative
                // durations become 0 and are still uploaded.
                int seconds = playTime > 0 ? (int) (playTime / 1000) : 0;//游戏时长
                uploadGamePlayComplete(seconds);
            }
        });
        EvvitraGameManager.getInstance().setEvvitraGameIdCallBack(new EvvitraGameIdCallBack() {
            @Override
            public void onShowGameId(String id) {//展示游戏id
                Log.e(TAG, "======================> onShowGameId: "+id );
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 游戏时长上传
     *
     * @param times
     */
    private void uploadGamePlayComplete(final int times) {
        // Each finished game sends one request carrying only the seconds value.
        HttpManager.getInstance().post(new UploadGamePlayTimeCallbackReq(times), new HttpCallback<String>() {
            @Override
            public void onError(int code, Throwable error) {
                // Errors reach the user only when HostHelper reports a debug build; otherwise they
                // are dropped without notice.
                if (HostHelper.getInstance().isDebug())
                    ToastUtils.show(error);
            }

            @Override
            public void onSuccess(String data, int code, String msg) {
                Log.e("SONGR", data);
                // Only code 200 is parsed; a null bean, an empty integral or the string "0" shows
                // nothing, so the toast appears only when points were actually granted.
                if (code == 200) {
                    GoldBean bean = JsonUtils.parser(GoldBean.class, data);
                    if (bean != null && !TextUtils.isEmpty(bean.getIntegral()) && !"0".equals(bean.getIntegral())) {
                        ToastUtils.showLong("您已获得奖励" + bean.getIntegral() + "积分");
                    }
                }
            }
        });
    }


}
