/*
 * Callbacks for content ads: one delivers the loaded Fragment, the other reports a failure with
 * position ID, code and message.
 */
package evvitra.cn.inter.content;

import android.support.v4.app.Fragment;

import evvitra.cn.inter.base.BaseRequestListener;

public interface EvvitraContentViewListener extends BaseRequestListener {

    void onContentViewLoad(Fragment fragment);

    void onContentRequestFailed(String posId, int errCode, String content);
}
