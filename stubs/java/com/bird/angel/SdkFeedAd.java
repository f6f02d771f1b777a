// Stand-in for the Bird (angel) ad SDK: SdkFeedAd, a feed ad.
package com.bird.angel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface SdkFeedAd extends NativeAd {
    int getImageMode();

    List<AdImage> getImageList();

    View getAdView();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    String getTitle();

    String getDescription();

    String getSource();

    AdImage getIcon();

    int getInteractionType();

    void setActivityForDownloadApp(Activity activity);

    SdkDownloadStatusListener getDownloadStatusController();

    void setDownloadListener(AppDownloadListener listener);
}
