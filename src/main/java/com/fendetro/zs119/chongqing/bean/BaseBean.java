/*
 * Abstract base for beans that fill themselves from a JSONObject through parseJSON, which returns
 * type T, and render themselves as a JSON string through toJSON.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable {

    private static final long serialVersionUID = -1L;

    /**
     * 解析json信息
     *
     * @param inputJsonObj
     * @return
     */

    public abstract T parseJSON(JSONObject inputJsonObj);

    /**
     * 将对象转换成json格式字符串
     *
     * @return
     */

    public abstract String toJSON();

}
