// Stand-in for the GDT (Tencent) ad SDK: NativeUnifiedADData.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    void resume();

    void destroy();
}
