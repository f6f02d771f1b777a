/*
 * Bean for an ad configuration: a list of AdConfig entries plus two integer flags, with field
 * names that match the snake_case JSON keys.
 */
package com.zalsafen.gagazhuan.common.data.config;

import com.zalsafen.gagazhuan.common.data.base.BaseBean;

import java.util.List;

public class ListAdConfig extends BaseBean{

    /**
     * list : [{"id":1,"name":"...","type":"zz","display_model":"list","time":2,"display_nums":3,"start":0,"end":0,"prize_type":1,"app_id":"APP_ID","code_id":"CODE_ID","status":1}]
     * task_type : 2
     */

    private List<AdConfig> list;
    /**
     * 0关闭 1 打开
     */
    private int open_app_sdk;
    /**
     * task_type : 1快手 2 自尊
     */

    private int task_type;

    public List<AdConfig> getList() {
        return list;
    }

    public void setList(List<AdConfig> list) {
        this.list = list;
    }

    /**
     * An unset value stays 0, which the field's note reads as closed.
     */
    public int getOpen_app_sdk() {
        return open_app_sdk;
    }

    public void setOpen_app_sdk(int open_app_sdk) {
        this.open_app_sdk = open_app_sdk;
    }

    /**
     * Returns the raw value; it is 0 when never set, which matches neither of the two noted types.
     */
    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

}
