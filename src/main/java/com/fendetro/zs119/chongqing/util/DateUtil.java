/*
 * Formats times for display: a countdown from remaining seconds, a millisecond timestamp in a
 * given pattern, and an elapsed-seconds "ago" label.
 */
package com.fendetro.zs119.chongqing.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getLeftTime(long left_time, boolean isDetail){
        String result_time="";
        long secondsPerDay=86400;
        long secondsPerHour=3600;//3600秒=1小时
        long secondsPerMinute=60;
        Long leftTime=left_time;
        // Splits the seconds into days, hours, minutes and seconds; for example, 90061 gives d=1,
        // t=1, re=1, r=1.
        long d=leftTime/secondsPerDay;
        long t=(leftTime%secondsPerDay)/secondsPerHour;
        long re=((leftTime%secondsPerDay)%secondsPerHour)/secondsPerMinute;
        long r=((leftTime%secondsPerDay)%secondsPerHour)%secondsPerMinute;
        if(isDetail){
            result_time=d+"天"+t+"时"+re+"分"+r+"秒";
        }else{
            result_time=d+"天"+t+"小时";
        }
        // Under one hour left, the text is replaced by the ended message even if minutes or
        // seconds remain, e.g. 3599.
        if(0==d&&0==t){
            result_time="本周活动已结束";
        }
        return result_time;
    }

    public static String TimeStamp2Date(Long timestamp, String formats){
        String date = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(formats, Locale.getDefault());
            // A null timestamp fails on unboxing and a bad pattern throws; both are caught and the
            // empty string is returned.
            date = format.format(new Date(timestamp));
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }

    public static String getLeaveTime(int time){
        String leaveTime = "";
        // Each bucket uses integer division, e.g. 7200 gives 2 hours. Negative values fall into
        // the first branch.
        if (time < 60) {
            leaveTime = "刚刚";
        }else if (time < 60*60) {
            leaveTime = (time / 60) + "分钟前";
        }else if (time < 60*60*24) {
            leaveTime = (time / 60 / 60) + "小时前";
        }else if (time < 60*60*24*7) {
            leaveTime = (time / 60 / 60 / 24) + "天前";
        }else if (time < 60*60*24*30) {
            leaveTime = (time / 60 / 60 / 24 / 7) + "周前";
        }else {
            leaveTime = (time / 60 / 60 / 24 / 30) + "月前";
        }
        return leaveTime;
    }

    //毫秒转秒
    public static int msTos(long time){
        // Truncates toward zero, so 1999 ms becomes 1.
        return (int)(time/1000);
    }
}
