// Stand-in for the Bird (angel) ad SDK: NativeAd.
package com.bird.angel;

import android.view.View;

public interface NativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, NativeAd ad);

        void onAdCreativeClick(View view, NativeAd ad);

        void onAdShow(NativeAd ad);
    }
}
