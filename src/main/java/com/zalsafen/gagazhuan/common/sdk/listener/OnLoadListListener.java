/*
 * Receives a loaded list, or an error code and message, tagged with adType.
 */
package com.zalsafen.gagazhuan.common.sdk.listener;

import java.util.List;

public interface OnLoadListListener<T> {
    void onSuccess(int adType, List<T> list);

    void onFailed(int adType, int code, String msg);
}
