// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.MTGSplashLoadListener.
package com.mintegral.msdk.out;

public interface MTGSplashLoadListener {
    void onLoadSuccessed(int reqType);

    void onLoadFailed(String msg, int reqType);
}
