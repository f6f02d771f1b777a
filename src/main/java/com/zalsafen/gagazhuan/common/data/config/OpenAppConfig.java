/*
 * Bean for the app's startup configuration, keyed by snake_case field names: an agreement page,
 * website and QQ group fields, a restart flag, and four nested objects for the launch link, ad SDK
 * identifiers, the home popup and an upgrade notice. The nested classes are plain static types, so
 * they hold their own data but inherit neither BaseBean's JSON toString nor Serializable. Two
 * getters add logic: OpenAppBean.getLimit substitutes a default for zero, and
 * UpgradeBean.isForceUpdate turns the mode string into a flag.
 */
package com.zalsafen.gagazhuan.common.data.config;

import android.text.TextUtils;

import com.zalsafen.gagazhuan.common.data.base.BaseBean;

/**
 * <p>文件描述：广告配置
 */
public class OpenAppConfig extends BaseBean {


    /**
     * agreement : 21526.html
     * website : *.com
     * qq_group :
     * qq_group_key :
     * open_app : {"link":"","url":"","type":""}
     * ad_sdk : {"CSJ_APP_ID":"","CSJ_KP_SLOT_ID":"","RS_APP_ID":"","RS_TID":"","RS_GID":"","RS_GAME_ID":"","RS_NEWS_ID":"","RS_NEWS_SUB_ID":""}
     * open_restart : 1
     * index_pop : {"jump_type":"","jump_url":"","img":""}
     * upgrade : {"updatemode":"1","address":"https://www.baidu.com","illustrate":" 1. 优化了一些bug \\n 2.  新增了xx功能 \\n 3. 突破了xx技术"}
     */

    private String agreement;
    private String website;
    private String qq_group;
    private String qq_group_key;
    /**
     * Each nested object stays null until set, so callers check it before reading its fields.
     */
    private OpenAppBean open_app;
    private AdSdkBean ad_sdk;
    /**
     * An int, so a value that is never set reads as 0.
     */
    private int open_restart;
    private IndexPop index_pop;
    private UpgradeBean upgrade;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public String getQq_group_key() {
        return qq_group_key;
    }

    public void setQq_group_key(String qq_group_key) {
        this.qq_group_key = qq_group_key;
    }

    /**
     * Returns the nested object itself rather than a copy; changing it changes this config.
     */
    public OpenAppBean getOpen_app() {
        return open_app;
    }

    public void setOpen_app(OpenAppBean open_app) {
        this.open_app = open_app;
    }

    public AdSdkBean getAd_sdk() {
        return ad_sdk;
    }

    public void setAd_sdk(AdSdkBean ad_sdk) {
        this.ad_sdk = ad_sdk;
    }

    public int getOpen_restart() {
        return open_restart;
    }

    public void setOpen_restart(int open_restart) {
        this.open_restart = open_restart;
    }

    public IndexPop getIndex_pop() {
        return index_pop;
    }

    public void setIndex_pop(IndexPop index_pop) {
        this.index_pop = index_pop;
    }

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Launch-link settings: type and jump_type are kept as strings, while limit and is_jump are
     * ints whose unset value is 0.
     */
    public static class OpenAppBean {
        /**
         * link :
         * url :
         * type :
         */

        private String link;
        private String url;
        private String type;
        private String jump_type;//0 启动页  1 弹窗
        private int limit; //可以点击跳转的 限制次数
        private int is_jump;//视为跳过

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Zero counts as unset and becomes 3: a stored 0 or a missing key gives 3, a stored 5
         * gives 5, and a negative value passes through unchanged. A limit of 0 therefore can't be
         * read back through this getter.
         */
        public int getLimit() {
            return limit==0?3:limit;
        }

        /**
         * Stores the value as given; the zero-to-3 substitution happens only on read.
         */
        public void setLimit(int limit) {
            this.limit = limit;
        }

        /**
         * Kept as a string, so values such as "0" and "1" are compared as text.
         */
        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public int getIs_jump() {
            return is_jump;
        }

        public void setIs_jump(int is_jump) {
            this.is_jump = is_jump;
        }
    }

    /**
     * Ad SDK identifiers kept as strings; the upper-case field names equal the keys in the sample
     * above.
     */
    public static class AdSdkBean {
        private String CSJ_APP_ID;
        private String CSJ_KP_SLOT_ID;
        private String RS_APP_ID;
        private String RS_TID;
        private String RS_GID;
        private String RS_GAME_ID;
        private String RS_NEWS_ID;
        private String RS_NEWS_SUB_ID;

        public String getCSJ_APP_ID() {
            return CSJ_APP_ID;
        }

        public void setCSJ_APP_ID(String CSJ_APP_ID) {
            this.CSJ_APP_ID = CSJ_APP_ID;
        }

        public String getCSJ_KP_SLOT_ID() {
            return CSJ_KP_SLOT_ID;
        }

        public void setCSJ_KP_SLOT_ID(String CSJ_KP_SLOT_ID) {
            this.CSJ_KP_SLOT_ID = CSJ_KP_SLOT_ID;
        }

        public String getRS_APP_ID() {
            return RS_APP_ID;
        }

        public void setRS_APP_ID(String RS_APP_ID) {
            this.RS_APP_ID = RS_APP_ID;
        }

        public String getRS_TID() {
            return RS_TID;
        }

        public void setRS_TID(String RS_TID) {
            this.RS_TID = RS_TID;
        }

        public String getRS_GID() {
            return RS_GID;
        }

        public void setRS_GID(String RS_GID) {
            this.RS_GID = RS_GID;
        }

        public String getRS_GAME_ID() {
            return RS_GAME_ID;
        }

        public void setRS_GAME_ID(String RS_GAME_ID) {
            this.RS_GAME_ID = RS_GAME_ID;
        }

        public String getRS_NEWS_ID() {
            return RS_NEWS_ID;
        }

        public void setRS_NEWS_ID(String RS_NEWS_ID) {
            this.RS_NEWS_ID = RS_NEWS_ID;
        }

        public String getRS_NEWS_SUB_ID() {
            return RS_NEWS_SUB_ID;
        }

        public void setRS_NEWS_SUB_ID(String RS_NEWS_SUB_ID) {
            this.RS_NEWS_SUB_ID = RS_NEWS_SUB_ID;
        }
    }

    /**
     * Home popup settings: a jump type, a target URL and an image, all strings stored without
     * checks.
     */
    public static class IndexPop {
        /**
         * jump_type :
         * jump_url :
         * img :
         */

        private String jump_type;
        private String jump_url;
        private String img;

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Upgrade notice: updatemode is a string code, address a link and illustrate the description
     * text; only isForceUpdate interprets the mode.
     */
    public static class UpgradeBean {
        /**
         * updatemode : 1
         * address : https://www.baidu.com
         * illustrate :  1. 优化了一些bug \n 2.  新增了xx功能 \n 3. 突破了xx技术
         */

        private String updatemode;
        private String address;
        private String illustrate;

        /**
         * True only for the exact string "2". Null and "" fail the isEmpty check first, which also
         * keeps equals from being called on null, and "1" or " 2" give false.
         */
        public boolean isForceUpdate() {
            return !TextUtils.isEmpty(updatemode) && updatemode.equals("2");
        }

        /**
         * Raw mode string; callers that want the force flag use isForceUpdate instead of comparing
         * here.
         */
        public String getUpdatemode() {
            return updatemode;
        }

        public void setUpdatemode(String updatemode) {
            this.updatemode = updatemode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIllustrate() {
            return illustrate;
        }

        public void setIllustrate(String illustrate) {
            this.illustrate = illustrate;
        }
    }
}
