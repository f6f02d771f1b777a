/*
 * Root of the serializable data beans, whose text form is their JSON encoding.
 */
package com.zalsafen.gagazhuan.common.data.base;

import com.zalsafen.gagazhuan.common.util.json.JsonUtils;

import java.io.Serializable;

/**
 * <p>文件描述：JavaBean 最底的基类
 */
public class BaseBean implements Serializable {


    /**
     * Final, so no subclass can replace the JSON form with its own toString.
     */
    public final String toString(){
        return JsonUtils.toJson(this);
    }
}
