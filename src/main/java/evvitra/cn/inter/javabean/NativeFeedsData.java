/*
 * Adds a native ad's View and an exposure callback to BaseData. Both are transient, so
 * serialization leaves them out.
 */
package evvitra.cn.inter.javabean;

import android.view.View;

import evvitra.cn.inter.vlionnative.NativeExposuredCallback;

public class NativeFeedsData extends BaseData<NativeFeeds> {
    private transient View nativeView;//广告对应视图
    private transient NativeExposuredCallback nativeExposuredCallback;

    public View getNativeView() {
        return nativeView;
    }

    public void setNativeView(View nativeView) {
        this.nativeView = nativeView;
    }

    /**
     * Forwards an exposure to the callback, and does nothing if no callback has been set.
     */
    public void onExposured() {
        if (nativeExposuredCallback != null) {
            nativeExposuredCallback.onNativeExposured();
        }
    }

    public void setNativeExposuredCallback(NativeExposuredCallback nativeExposuredCallback) {
        this.nativeExposuredCallback = nativeExposuredCallback;
    }
}
