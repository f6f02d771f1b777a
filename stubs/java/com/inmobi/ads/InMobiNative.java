// Stand-in for the InMobi ad SDK: InMobiNative.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import standin.AdKit;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private final Downloader downloader = new Downloader();
    private AdKit.Slot view;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setDownloaderEnabled(boolean b) {
    }

    /**
     * Any positive placement id succeeds without fetching anything; the real SDK downloads an ad.
     */
    public void load() {
        AdKit.post(() -> {
            if (placementId <= 0) listener.onAdLoadFailed(this, new InMobiAdRequestStatus("invalid placement id " + placementId));
            else listener.onAdLoadSucceeded(this);
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public JSONObject getCustomAdContent() {
        try {
            return new JSONObject().put("isVideo", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This is fixed text built from the placement id; the real SDK returns the served ad's title.
     */
    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdIconUrl() {
        return "";
    }

    public String getAdDescription() {
        return "Sponsored";
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (view == null) {
            view = new AdKit.Slot(context, width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.onClick(() -> listener.onAdClicked(this));
            view.arm(() -> listener.onAdImpressed(this));
        }
        return view;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public static class Downloader {
        public int getDownloadStatus() {
            return -1;
        }

        public int getDownloadProgress() {
            return 0;
        }
    }
}
