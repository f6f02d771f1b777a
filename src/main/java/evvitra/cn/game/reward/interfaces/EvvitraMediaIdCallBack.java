/*
 * Reports a fragment request's result: the Fragment on success, a code on failure.
 */
package evvitra.cn.game.reward.interfaces;

import android.support.v4.app.Fragment;

/**
 *   获取Fragment页面回调通知
 */

public interface EvvitraMediaIdCallBack {

    void evvitraGetFragmentSuccess(Fragment fragment);

    void evvitraGetFragmentFail(String code);
}
