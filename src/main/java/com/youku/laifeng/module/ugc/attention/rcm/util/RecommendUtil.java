/*
 * Turns a yyyy-MM-dd HH:mm:ss string, parsed as Asia/Shanghai time, into a Chinese preview label
 * relative to a reference instant given in milliseconds. It compares the calendar year and
 * day-of-year of the two instants. The same day gives a today label, the next day a tomorrow
 * label, and later days a month-day label, each with HH:mm. The method returns null when
 * Utils.isNull(str) holds, millis is 0 or parsing fails, and an empty string for earlier dates.
 */
package com.youku.laifeng.module.ugc.attention.rcm.util;

import android.text.SpannableStringBuilder;

import com.youku.laifeng.baselib.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RecommendUtil {

    public static String getDisplayDateString(String str, long millis) {
        if (Utils.isNull(str) || millis == 0) return null;
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//修改时区为东8区
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) return null;
        //当前年-天 数
        Calendar calendar = Calendar.getInstance();
        // nowYear and nowDay are read before the zone change below, so they use the default zone
        // from Calendar.getInstance().
        calendar.setTimeInMillis(millis);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        //时间还原本地时区
        calendar.setTimeZone(TimeZone.getDefault());

        //传入时间-天 数
        Calendar weiboCreatedTime = Calendar.getInstance();
        // The parsed Date is also read in the default zone, so days compare as device-local days;
        // the HH:mm formatters below get no zone either, so they print device-local time.
        weiboCreatedTime.setTime(date);
        int year = weiboCreatedTime.get(Calendar.YEAR);
        int day = weiboCreatedTime.get(Calendar.DAY_OF_YEAR);
        if (nowYear == year) {
            if (nowDay == day) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("预告：今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date));
                return builder.toString();
            } else if (day - nowDay == 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("预告：明天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date));
                return builder.toString();
            } else if (day - nowDay > 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("预告：" + new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date));
                return builder.toString();
            }
        } else if (year > nowYear) {
            // Across a year boundary the gap is day plus the days left in the year: with
            // getMaxYear() 365, nowDay 365 and day 1, the sum is 1, giving a tomorrow label.
            if (day + (getMaxYear() - nowDay) == 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("预告：明天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date));
                return builder.toString();
            } else if (day + (getMaxYear() - nowDay) > 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("预告：" + new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date));
                return builder.toString();
            }
        }

        // Reached for earlier dates, or for a later year whose computed gap is below 1.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        return builder.toString();
    }

    /**
     * Gives the number of days in the current year: it sets January 1, then rolls the day-of-year
     * back by one, which wraps within the same year to its last day, 365 or 366.
     */
    private static int getMaxYear() {
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.DAY_OF_YEAR, 1);
        cd.roll(Calendar.DAY_OF_YEAR, -1);
        return cd.get(Calendar.DAY_OF_YEAR);
    }
}
