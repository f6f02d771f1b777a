/*
 * Holds one ad task as it is merged and shown by the SDK layer: its identity, package, download,
 * reward and state fields. Every setter returns this, so a bean can be filled in one chained
 * expression. It is Serializable, so all of its fields take part in Java serialization.
 */
package com.zalsafen.gagazhuan.common.sdk.bean;

import java.io.Serializable;

public class CommonAdDataBean implements Serializable {
    private String task_key;
    /**
     * SDKFactory.filterFinishTask compares this against the packages saved through addTaskFinish,
     * and drops the bean from merged task lists when it matches.
     */
    private String package_name;
    private String task_name;
    private String icon;
    private String package_size;
    private String download_url;
    private String desc;
    private String num;
    private int duration;
    private String task_award;
    private String sign_award;
    private String award_util;
    private int is_sign;
    private int is_doing;
    private String task_id;
    /**
     * The constructor assigns 0 here. Until a setter runs, every other int field is 0 and every
     * String field is null.
     */
    private int sdkType;

    public CommonAdDataBean() {
        sdkType = 0;
    }

    public String getTask_key() {
        return task_key;
    }

    /**
     * For example, new CommonAdDataBean().setTask_id(id).setSdkType(2) builds and fills a bean in
     * one expression, because each setter returns the same instance.
     */
    public CommonAdDataBean setTask_key(String task_key) {
        this.task_key = task_key;
        return this;
    }

    public String getTask_name() {
        return task_name;
    }

    public CommonAdDataBean setTask_name(String task_name) {
        this.task_name = task_name;
        return this;
    }

    public String getPackage_name() {
        return package_name;
    }

    public CommonAdDataBean setPackage_name(String package_name) {
        this.package_name = package_name;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public CommonAdDataBean setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getPackage_size() {
        return package_size;
    }

    public CommonAdDataBean setPackage_size(String package_size) {
        this.package_size = package_size;
        return this;
    }

    public String getDownload_url() {
        return download_url;
    }

    public CommonAdDataBean setDownload_url(String download_url) {
        this.download_url = download_url;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public CommonAdDataBean setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getNum() {
        return num;
    }

    public CommonAdDataBean setNum(String num) {
        this.num = num;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public CommonAdDataBean setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public String getTask_award() {
        return task_award;
    }

    public CommonAdDataBean setTask_award(String task_award) {
        this.task_award = task_award;
        return this;
    }

    public String getSign_award() {
        return sign_award;
    }

    public CommonAdDataBean setSign_award(String sign_award) {
        this.sign_award = sign_award;
        return this;
    }

    public String getAward_util() {
        return award_util;
    }

    public CommonAdDataBean setAward_util(String award_util) {
        this.award_util = award_util;
        return this;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public CommonAdDataBean setIs_sign(int is_sign) {
        this.is_sign = is_sign;
        return this;
    }

    public int getIs_doing() {
        return is_doing;
    }

    public CommonAdDataBean setIs_doing(int is_doing) {
        this.is_doing = is_doing;
        return this;
    }

    public String getTask_id() {
        return task_id;
    }

    public CommonAdDataBean setTask_id(String task_id) {
        this.task_id = task_id;
        return this;
    }

    public int getSdkType() {
        return sdkType;
    }

    public CommonAdDataBean setSdkType(int sdkType) {
        this.sdkType = sdkType;
        return this;
    }
}
