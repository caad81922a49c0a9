/*
 * Stores contact slots as a JSON array in SharedPreferencesUtil. Every accessor goes through
 * getList, which first calls init so an empty store is seeded with ten blank LianXiRenBean
 * entries. delete and add address slots by index. A slot counts as filled when its name is
 * non-empty, and delete resets a slot to a fresh bean instead of removing it, so the other indices
 * do not shift.
 */
package com.fendetro.zs119.chongqing.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendetro.zs119.chongqing.bean.LianXiRenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:联系人保存
 */
public class LianXiRenUtil {
    /**
     * 初始化联系人，如果为空
     */
    public static void init(SharedPreferencesUtil spUtil) {
        if (TextUtils.isEmpty(spUtil.getLianXiRen())) {
            List<LianXiRenBean> list = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                list.add(new LianXiRenBean());
            }
            spUtil.setLianXiRen(new Gson().toJson(list));
        }
    }

    /**
     * 获得联系人列表
     */
    public static List<LianXiRenBean> getList(SharedPreferencesUtil spUtil) {
        //先初始化
        init(spUtil);
        // init has just run, so the stored string is non-empty before it is parsed.
        List<LianXiRenBean> list = new Gson().fromJson(spUtil.getLianXiRen(), new TypeToken<List<LianXiRenBean>>() {
        }.getType());
        return list;
    }

    /**
     * 判断联系人列表是不是空
     */
    public static boolean checkEmp(SharedPreferencesUtil spUtil) {
        List<LianXiRenBean> list = getList(spUtil);
        for (LianXiRenBean bean : list) {
            if (!TextUtils.isEmpty(bean.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除联系人
     */
    public static void delete(SharedPreferencesUtil spUtil, int index) {
        List<LianXiRenBean> list = getList(spUtil);
        // An index outside the list throws IndexOutOfBoundsException.
        list.set(index, new LianXiRenBean());
        spUtil.setLianXiRen(new Gson().toJson(list));
    }

    /**
     * 保存联系人
     */
    public static boolean add(SharedPreferencesUtil spUtil, int index, LianXiRenBean bean) {
        List<LianXiRenBean> list = getList(spUtil);
        for (LianXiRenBean tmpbean : list) {
            // Checks every slot, the target slot included, so re-saving the same number at the
            // same index returns false. A null telNum on the incoming bean throws
            // NullPointerException.
            if (bean.getTelNum().equals(tmpbean.getTelNum())) { //如果有重复的，则整个都不保存
                return false;
            }
        }
        list.set(index, bean);
        spUtil.setLianXiRen(new Gson().toJson(list));
        return true;
    }

    /**
     * 查看联系人是否已经添加过
     */
    public static boolean isHave(SharedPreferencesUtil spUtil, LianXiRenBean in_bean) {
        List<LianXiRenBean> list = getList(spUtil);
        for (LianXiRenBean bean : list) {
            // Compares telephone numbers only, blank slots included, and ignores names.
            if (bean.getTelNum().equals(in_bean.getTelNum())) {
                return true;
            }
        }
        return false;
    }

    //获取联系人的名字，用逗号隔开
    public static String getNames(SharedPreferencesUtil spUtil) {
        List<LianXiRenBean> list = getList(spUtil);
        StringBuilder sb = new StringBuilder();
        for (LianXiRenBean bean : list) {
            // Each name is followed by a comma, so the result ends with one, e.g. "a,b,". It is
            // empty when no slot is filled.
            if (!TextUtils.isEmpty(bean.getName())) {
                sb.append(bean.getName());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    //获取电话号码，用分号隔开
    public static String getNums(SharedPreferencesUtil spUtil) {
        List<LianXiRenBean> list = getList(spUtil);
        StringBuilder sb = new StringBuilder();
        for (LianXiRenBean bean : list) {
            // Filters on the name, not the number, so the numbers line up with getNames; the
            // result keeps a trailing semicolon.
            if (!TextUtils.isEmpty(bean.getName())) {
                sb.append(bean.getTelNum());
                sb.append(";");
            }
        }
        return sb.toString();
    }
}
