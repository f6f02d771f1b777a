/*
 * Single no-argument callback that NativeDrawAd fires when its express listener is assigned.
 */
package evvitra.cn.inter.draw;

public interface EvvitraDrawLoadListener {

    void onNativeLoadListener();
}
