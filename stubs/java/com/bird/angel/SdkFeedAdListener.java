// Stand-in for the Bird (angel) ad SDK: SdkFeedAdListener.
package com.bird.angel;

import java.util.List;

public interface SdkFeedAdListener {
    void onError(int code, String message);

    void onFeedAdLoad(List<SdkFeedAd> ads);
}
