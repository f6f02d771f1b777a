/*
 * Callbacks for one draw ad view, each keyed by position ID: delivery of the loaded View, show
 * success or failure, and clicks.
 */
package evvitra.cn.inter.draw;

import android.view.View;

import evvitra.cn.inter.base.BaseRequestListener;

public interface EvvitraDrawExpressViewListener extends BaseRequestListener {

    void onDrawRequestSuccess(String posId, View evvitraDrawAdView);

    void onDrawShowSuccess(String posId);

    void onDrawShowFailed(String posId, int code, String content);

    void onDrawClicked(String posId);
}
