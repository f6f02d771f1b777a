/*
 * Static helpers for the game screens. They parse game-list JSON leniently into GameListJavaBean
 * and submit tracking URLs per event type. They also store recent reward games and the user's info
 * as Gson JSON in SharedPreferences. Shared state sits in static fields: cachedRewardGames is the
 * memory copy of the stored game list, loaded lazily by getRecentGames and reordered by
 * saveRecentGame. rewardChanged is set by each save, and currentUser is replaced by both
 * saveUserInfo and getUserInfo. The game list lives in the "evvitra_game_data" file and the user
 * info in "evvitra_game_user_data".
 */
package evvitra.cn.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evvitra.cn.base.network.util.EvvitraHttpUtil;
import evvitra.cn.base.utils.AppUtil;
import evvitra.cn.game.game.javabean.GameAdJavaBean;
import evvitra.cn.game.game.javabean.GameListJavaBean;
import evvitra.cn.game.reward.javabean.EvvitraGameRewardListBean;
import evvitra.cn.game.reward.javabean.EvvitraGameUserInfo;

public class EvvitraGameUtil {
    private static final String TAG = EvvitraGameUtil.class.getName();
    /* 用户的积分数据 */
    public static EvvitraGameUserInfo currentUser;
    /* 领取奖励的游戏列表发生了改变，请通知更新游戏数据 */
    public static boolean rewardChanged;
    /* 领取奖励数据*/
    private static List<EvvitraGameRewardListBean.ListBean.GameBean> cachedRewardGames;

    /**
     * Every missing field is logged and skipped; unparsable input returns a bean with nothing set,
     * and a missing "list" or array leaves the matching lists empty.
     */
    public static GameListJavaBean parseGameList(String result) {
        GameListJavaBean bean = new GameListJavaBean();
        JSONObject resultJson;
        try {
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return bean;
        }
        try {
            bean.setCnzz(resultJson.getString("cnzz"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty defaults let later lookups fail into the catch blocks instead of throwing on null.
        JSONObject listObject = new JSONObject();
        try {
            listObject = resultJson.getJSONObject("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameListJavaBean.ListBean list = new GameListJavaBean.ListBean();
        JSONArray top = new JSONArray();
        JSONArray others = new JSONArray();
        try {
            top = listObject.getJSONArray("top");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others = listObject.getJSONArray("others");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<GameListJavaBean.ListBean.OthersBean> tops = new ArrayList<>();
        List<GameListJavaBean.ListBean.OthersBean> othersBeans = new ArrayList<>();
        JSONObject object;
        // Array elements that are not objects are skipped; the others go through the same parser
        // as the "others" entries.
        for (int i = 0; i < top.length(); i++) {
            try {
                object = top.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            tops.add(parseOthersBean(object));
        }
        for (int i = 0; i < others.length(); i++) {
            try {
                object = others.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            othersBeans.add(parseOthersBean(object));
        }
        list.setTop(tops);
        list.setOthers(othersBeans);
        bean.setList(list);
        return bean;
    }

    /**
     * Each key has its own try, so a missing key leaves only its setter uncalled and the bean is
     * still returned.
     */
    private static GameListJavaBean.ListBean.OthersBean parseOthersBean(JSONObject object) {
        GameListJavaBean.ListBean.OthersBean othersBean = new GameListJavaBean.ListBean.OthersBean();
        {
            try {
                othersBean.setC_end(object.getString("c_end"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                othersBean.setC_start(object.getString("c_start"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                othersBean.setClk_num(object.getInt("clk_num"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            try {
                othersBean.setClk_url(object.getString("clk_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            try {
                othersBean.setIcon(object.getString("icon"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            try {
                othersBean.setId(object.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                othersBean.setName(object.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return othersBean;
    }

    /**
     * ▪ 游戏列表页请求
     * ▪ 游戏列表返回
     * ▪ 游戏列表返回成功
     * ▪ 游戏列表返回其他状态
     * ▪ 展示广告
     * ▪ 曝光游戏广告
     * ▪ 点击游戏广告
     * ▪ 视频下载完成
     * ▪ 视频播放完成
     */
    public enum EvvitraGameSubmitType {
        REQUEST, RESPONSE, RESPONSE_SUCCESS, RESPONSE_FAIL, SHOW_AD, EXPOSURE_AD, CLICK_AD, VIDEO_CACHE_DONE, VIDEO_PLAY_DONE
    }


    /**
     * 增加埋点，提交埋点
     */
    public static void reportTracking(EvvitraGameSubmitType type, GameAdJavaBean bean) {
        // Nothing is sent when the bean or its tracking data is missing.
        if (bean == null) {
            return;
        }
        GameAdJavaBean.TrackingDataBean data = bean.getTracking_data();
        if (data == null) {
            return;
        }
        switch (type) {
            case REQUEST: // 游戏列表页请求
                submitUrls(data.getSdk_req());
                break;
            case RESPONSE: // 游戏列表返回
                submitUrls(data.getSdk_bid_resp());
                break;
            // The success and other-status outcomes both submit the same sdk_resp URL list.
            case RESPONSE_SUCCESS: // 游戏列表返回成功
                submitUrls(data.getSdk_resp());
                break;
            case RESPONSE_FAIL: // 游戏列表返回其他状态
                submitUrls(data.getSdk_resp());
                break;
            case SHOW_AD: // 展示广告
                submitUrls(data.getRender_ad());
                break;
            case EXPOSURE_AD: // 曝光游戏广告
                submitUrls(data.getImp());
                break;
            case CLICK_AD: // 点击游戏广告
                submitUrls(data.getClk());
                break;
            case VIDEO_CACHE_DONE: // 视频下载完成
                submitUrls(data.getVideo_cache_done());
                break;
            case VIDEO_PLAY_DONE: // 视频播放完成
                submitUrls(data.getVideo_play_done());
                break;
        }
    }

    /**
     * 提交埋点
     */
    private static void submitUrls(List<String> urls) {
        // A null or empty list sends nothing; otherwise each URL is submitted in list order.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                EvvitraHttpUtil.submitBehavior(urls.get(i));
            }
        }
    }

    /**
     * 保存最近领取奖励的游戏，并移到列表最前面
     */
    public static void saveRecentGame(Context context, EvvitraGameRewardListBean.ListBean.GameBean game) {
        // Move-to-front save: with stored [A, B, C], saving B gives [B, A, C] and saving D gives
        // [D, A, B, C], both setting rewardChanged. Saving A when it is already first keeps the
        // stored A object and clears the flag. The whole list is rewritten each time.
        if (context == null || game == null) {
            return;
        }
        // The stored list is loaded first, so a save made before getRecentGames runs keeps the
        // games that were stored earlier.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("evvitra_game_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        getRecentGames(context.getApplicationContext());
        // The load assigns Gson's result directly, so the cache is re-checked for null before use.
        if (cachedRewardGames == null) {
            cachedRewardGames = new ArrayList<>();
        }
        int size = cachedRewardGames.size();
        int pos = -1;
        for (int i = 0; i < size; i++) {
            EvvitraGameRewardListBean.ListBean.GameBean bean = cachedRewardGames.get(i);
            // Games match by id; entries with a null id never match, so a game whose id is null is
            // always added at the front.
            if (bean != null && bean.getId() != null && bean.getId().equals(game.getId())) {
                pos = i;
                break;
            }
        }
        if (pos > 0 && pos < size) {
            cachedRewardGames.remove(pos);
            cachedRewardGames.add(0, game);
            rewardChanged = true;
        }
        if (pos == -1) {
            cachedRewardGames.add(0, game);
            rewardChanged = true;
        }
        if (pos == 0) {
            rewardChanged = false;
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(cachedRewardGames);
        // clear() wipes every key in the file before writing, so it holds only this list; commit
        // writes synchronously.
        editor.clear();
        String key = "evvitra_game_infor";
        editor.putString(key, strJson);
        editor.commit();
    }

    /**
     * 获取上一次保存的领奖游戏信息
     */
    public static List<EvvitraGameRewardListBean.ListBean.GameBean> getRecentGames(Context context) {
        // With no context the cache is returned as it is, possibly null.
        if (context == null) {
            return cachedRewardGames;
        }
        if (cachedRewardGames == null) {
            cachedRewardGames = new ArrayList<>();
        }
        // A non-empty cache is returned without reading storage; an empty one causes a read on
        // every call.
        if (cachedRewardGames.size() > 0) {
            return cachedRewardGames;
        }
        SharedPreferences sp = context.getSharedPreferences("evvitra_game_data", Context.MODE_PRIVATE);
        String key = "evvitra_game_infor";
        String strJson = sp.getString(key, "");
        if (!TextUtils.isEmpty(strJson)) {
            Gson gson = new Gson();
            // The TypeToken subclass carries the generic element type so Gson builds GameBean
            // objects.
            cachedRewardGames = gson.fromJson(strJson, new TypeToken<List<EvvitraGameRewardListBean.ListBean.GameBean>>() {
            }.getType());
        }
        return cachedRewardGames;
    }

    /**
     * 把用户的信息保存起来
     */
    public static void saveUserInfo(Context context, EvvitraGameUserInfo userInfo) {
        // currentUser is updated before the write; the file is cleared, then the JSON is written
        // and the commit result logged.
        if (context == null || userInfo == null) {
            return;
        }
        currentUser = userInfo;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("evvitra_game_user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(userInfo);
        editor.clear();
        AppUtil.log(TAG, "strJson:" + strJson);
        boolean isOk = editor.putString("evvitra_game_user_info", strJson).commit();
        AppUtil.log(TAG, "isok" + isOk);
    }

    public static EvvitraGameUserInfo getUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("evvitra_game_user_data", Context.MODE_PRIVATE);
        String strJson = sp.getString("evvitra_game_user_info", "");
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        EvvitraGameUserInfo userInfo = null;
        try {
            userInfo = new Gson().fromJson(strJson, EvvitraGameUserInfo.class);
        } catch (Exception e) {
            // A stored value that fails to parse is removed, so later calls return null at the
            // empty check.
            sp.edit().remove("evvitra_game_user_info").commit();
        }
        currentUser = userInfo;
        return userInfo;
    }
}
