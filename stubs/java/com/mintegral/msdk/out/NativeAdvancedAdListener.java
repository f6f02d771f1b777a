// Stand-in for the Mintegral SDK's com.mintegral.msdk.out.NativeAdvancedAdListener.
package com.mintegral.msdk.out;

public interface NativeAdvancedAdListener {
    void onLoadFailed(String msg);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();
}
