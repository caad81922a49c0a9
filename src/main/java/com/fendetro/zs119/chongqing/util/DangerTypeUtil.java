/*
 * Keeps a set of danger-type strings as one JSON array in SharedPreferencesUtil. getList parses it
 * with Gson, and save and delete read the whole list, change it, and write all of it back.
 */
package com.fendetro.zs119.chongqing.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:隐患类型保存
 */
public class DangerTypeUtil {
    /**
     * 获取隐患类型
     */
    public static List<String> getList(SharedPreferencesUtil spUtil) {
        // Stays null when nothing is stored, so callers must handle null rather than an empty
        // list.
        List<String> list = null;
        if (!TextUtils.isEmpty(spUtil.getDangerType())) {
            list = new Gson().fromJson(spUtil.getDangerType(), new TypeToken<List<String>>(){}.getType());
        }
        return list;
    }

    /**
     * 保存隐患类型
     */
    public static boolean save(SharedPreferencesUtil spUtil, String type) {
        List<String> list = getList(spUtil);
        if (list == null) {
            list = new ArrayList<String>();
        }
        // Duplicates are refused: false means the type was already present and nothing was
        // written.
        if (!list.contains(type)) {
            list.add(type);
            spUtil.setDangerType(new Gson().toJson(list));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除隐患类型
     */
    public static boolean delete(SharedPreferencesUtil spUtil, String type) {
        List<String> list = getList(spUtil);
        if (list != null) {
            // Removes only the first equal entry. The method returns true even when nothing was
            // stored or the type was absent.
            list.remove(type);
            spUtil.setDangerType(new Gson().toJson(list));
        }
        return true;
    }
}
