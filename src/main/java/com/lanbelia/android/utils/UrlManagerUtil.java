package com.lanbelia.android.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置项工具类
 */
public class UrlManagerUtil {
    private static Properties properties = null;

    /**
     * 内部日志 TAG
     */
    private static String LOG_TAG = "Config";

    static {
        try {
            properties = new Properties();
            // Loaded once from the classpath; a missing resource gives null and leaves properties
            // empty, so every getter returns its default.
            InputStream in = UrlManagerUtil.class.getResourceAsStream("/res/raw/url.properties");
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ex) {
            LogUtil.e(LOG_TAG, "load url.properties error:" + ex);
        }
    }

    /**
     * 获取字符串属性
     * @param key 键
     * @param defaultValue 默认值
     * @return 取到的值 or 默认值
     * */
    public static String getString(final String key, final String defaultValue) {
        String result = defaultValue;
        String tmp;
        // An empty value counts as missing and yields the default.
        if (properties != null) {
            tmp = properties.getProperty(key);
            if (!TextUtils.isEmpty(tmp)) {
                result = tmp;
            }
        }
        return result;
    }

    /**
     * 获取int属性
     * @param key 键
     * @param defaultValue 默认值
     * @return 取到的值 or 默认值
     * */
    public static int getInt(final String key, final int defaultValue) {
        int result = defaultValue;
        // The default travels as text, so a missing key gives back the default number; a
        // non-numeric value also falls back to the default after logging.
        String tmp = getString(key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(tmp)) {
            try {
                result = Integer.valueOf(tmp);
            } catch (NumberFormatException ex) {
                LogUtil.e(LOG_TAG, "getInt值出错：" + ex);
            }
        }
        return result;
    }

    /**
     * 获取boolean属性
     * @param key 键
     * @param defaultValue 默认值
     * @return 取到的值 or 默认值
     * */
    public static boolean getBoolean(final String key, final boolean defaultValue) {
        boolean result = defaultValue;
        // Boolean.valueOf never throws; any text other than "true", ignoring case, yields false
        // instead of the default.
        String tmp = getString(key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(tmp)) {
            try {
                result = Boolean.valueOf(tmp);
            } catch (NumberFormatException ex) {
                LogUtil.e(LOG_TAG, "getBoolean值出错：" + ex);
            }
        }
        return result;
    }

}
