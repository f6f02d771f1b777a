/*
 * Data holder for one ad slot's settings, which the spot and reward-video managers read to choose
 * an ad SDK and a placement. Those managers switch on vsdk to pick the provider and use tagid as
 * the placement, or htagid when the reward-video call passes tag type "h". They hand appid to the
 * providers that take one. Every value is a String and every field starts null, so callers must
 * check values before use; vsdk in particular is switched on directly.
 */
package evvitra.cn.game.game.javabean;

import java.util.List;

public class GameAdJavaBean {

    /**
     * Placement id; the managers reject a null or empty value with ERROR_AD_ID before any provider
     * is built.
     */
    private String tagid;
    /**
     * Provider selector, compared as a string. The spot manager knows "13", "17" and "19", and the
     * reward-video manager also knows "18". Any other value reports ERROR_NON_AD, and a null value
     * throws NullPointerException in those switches.
     */
    private String vsdk;
    /**
     * Kept as text; SpotAdManager and RewardVideoAdManager size their ads from their own int
     * fields, not from this value.
     */
    private String width;
    /**
     * Passed to the providers for vsdk "17" in both managers and for vsdk "18" in the reward-video
     * manager.
     */
    private String appid;
    /**
     * Alternate placement id, picked by RewardVideoAdManager.loadVideo only when tagType is "h";
     * it goes through the same empty check as tagid.
     */
    private String htagid;
    private String type;
    private String js_Data;
    private String sdk_appid_webid;

    public String getHtagid() {
        return htagid;
    }

    public void setHtagid(String htagid) {
        this.htagid = htagid;
    }

    /**
     * Nested string lists grouped by event name; null when the slot carries none.
     */
    private TrackingDataBean tracking_data;
    private String height;
    private String is_H5;
    private String sdk_tagid_webid;




    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIs_H5() {
        return is_H5;
    }

    public void setIs_H5(String is_H5) {
        this.is_H5 = is_H5;
    }

    public String getJs_Data() {
        return js_Data;
    }

    public void setJs_Data(String js_Data) {
        this.js_Data = js_Data;
    }

    public String getSdk_appid_webid() {
        return sdk_appid_webid;
    }

    public void setSdk_appid_webid(String sdk_appid_webid) {
        this.sdk_appid_webid = sdk_appid_webid;
    }

    public String getSdk_tagid_webid() {
        return sdk_tagid_webid;
    }

    public void setSdk_tagid_webid(String sdk_tagid_webid) {
        this.sdk_tagid_webid = sdk_tagid_webid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public TrackingDataBean getTracking_data() {
        return tracking_data;
    }

    public void setTracking_data(TrackingDataBean tracking_data) {
        this.tracking_data = tracking_data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVsdk() {
        return vsdk;
    }

    public void setVsdk(String vsdk) {
        this.vsdk = vsdk;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }



    /**
     * Groups string lists under event names. The fields declared after the getters work the same
     * as those above them, since field order in Java does not affect access.
     */
    public static class TrackingDataBean {

        private List<String> clk;
        private List<String> imp;
        private List<String> render_ad;

        public List<String> getClk() {
            return clk;
        }

        public void setClk(List<String> clk) {
            this.clk = clk;
        }

        public List<String> getImp() {
            return imp;
        }

        public void setImp(List<String> imp) {
            this.imp = imp;
        }

        public List<String> getRender_ad() {
            return render_ad;
        }

        public void setRender_ad(List<String> render_ad) {
            this.render_ad = render_ad;
        }

        public List<String> getSdk_bid_resp() {
            return sdk_bid_resp;
        }

        public void setSdk_bid_resp(List<String> sdk_bid_resp) {
            this.sdk_bid_resp = sdk_bid_resp;
        }

        public List<String> getSdk_req() {
            return sdk_req;
        }

        public void setSdk_req(List<String> sdk_req) {
            this.sdk_req = sdk_req;
        }

        public List<String> getSdk_resp() {
            return sdk_resp;
        }

        public void setSdk_resp(List<String> sdk_resp) {
            this.sdk_resp = sdk_resp;
        }

        public List<String> getVideo_cache_done() {
            return video_cache_done;
        }

        public void setVideo_cache_done(List<String> video_cache_done) {
            this.video_cache_done = video_cache_done;
        }

        public List<String> getVideo_play_done() {
            return video_play_done;
        }

        public void setVideo_play_done(List<String> video_play_done) {
            this.video_play_done = video_play_done;
        }

        private List<String> sdk_bid_resp;
        private List<String> sdk_req;
        private List<String> sdk_resp;
        private List<String> video_cache_done;
        private List<String> video_play_done;
    }
}
