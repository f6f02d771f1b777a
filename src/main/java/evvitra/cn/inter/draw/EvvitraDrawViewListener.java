/*
 * Callbacks for a draw request: success delivers a list of NativeDrawAd items for the position ID,
 * and failure gives a code and message.
 */
package evvitra.cn.inter.draw;

import java.util.List;

import evvitra.cn.inter.base.BaseRequestListener;
import evvitra.cn.inter.javabean.NativeDrawAd;

public interface EvvitraDrawViewListener extends BaseRequestListener {

    void onDrawExpressAdLoad(String posId, List<NativeDrawAd> list);

    void onDrawRequestFailed(String posId, int errorCode, String errorContent);

}
