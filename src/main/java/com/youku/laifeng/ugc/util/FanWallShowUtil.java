/*
 * Stateless static helpers for the fans wall views. Zodiac sign names and icons come from one
 * table of month-edge days. Fixed-pattern date strings are parsed and formatted, and ages are
 * computed in the device's default time zone. Sponsor counts and lists are styled as colored and
 * image spans at character offsets that depend on the matching string resources. A sponsor list is
 * kept in descending order of q. Each date call builds its own SimpleDateFormat, so no formatter
 * is shared between threads.
 */
package com.youku.laifeng.ugc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugc.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FanWallShowUtil {

    /**
     * 获得星座
     *
     * @param month 月
     * @param day   日
     * @return 星座名称
     */
    public static String getConstellationStr(int month, int day) {
        String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
                "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // Each entry is the first day in that month of the later sign; month must be 1 to 12.
        int[] constellationEdgeDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // March 20 gives index 2, "双鱼座", since 20 < 21, while March 21 gives index 3, "白羊座". The
        // thirteenth entry lets December 22 and later map to "摩羯座".
        return day < constellationEdgeDay[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

    /**
     * 获得星座图标资源ID
     *
     * @param time 时间毫秒数
     * @return 星座图标资源ID
     */
    public static int getConstellationResId(long time) {
        Date birthDay = new Date(time);
        // Uses the device's default time zone, so the same millis can fall on another day
        // elsewhere.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(birthDay);
        // Calendar.MONTH counts from 0, so 1 is added to index the edge table by 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        // This icon order must match the name array above so both lookups give the same sign.
        int[] constellationIconArr = {R.drawable.icon_capricornus, R.drawable.icon_aquarius,
                R.drawable.icon_pisces, R.drawable.icon_aries, R.drawable.icon_taurus,
                R.drawable.icon_gemini, R.drawable.icon_cancer, R.drawable.icon_leo,
                R.drawable.icon_virgo, R.drawable.icon_libra, R.drawable.icon_scorpio,
                R.drawable.icon_sagittarius, R.drawable.icon_capricornus};
        int[] constellationEdgeDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return day < constellationEdgeDay[month - 1] ? constellationIconArr[month - 1] : constellationIconArr[month];
    }

    /**
     * 数字增加',' 千,万
     *
     * @param value 数值
     * @return 格式化后的数值
     */
    public static String getFormat(long value) {
        String resultString = "";
        try {
            // Groups digits in threes: 1234567 becomes "1,234,567".
            DecimalFormat fmt = new DecimalFormat("#,###");
            resultString = fmt.format(value);
        } catch (Exception e) {
            // The message is discarded, so any failure returns the empty string.
            e.getMessage();
        }
        return resultString;
    }

    /**
     * 将时间字符串转化成时间毫秒数
     *
     * @param time 时间字符串
     * @return 毫秒数
     * @time  2016-04-10 12:00:00
     */
    public static long formatStringDataTimeToMillisecond(String time) {
        // Stays 0 when the text does not match the pattern, so callers get the epoch instead of an
        // error.
        long relTime = 0;
        try {
            SimpleDateFormat formatyyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            Date parseDate = formatyyyyMMddHHmmss.parse(time);
            relTime = parseDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return relTime;
    }

    /**
     * A birthday in the form 2016-04-10 12:00:00 as its date and sign, e.g. 2016年04月10日 白羊座.
     */
    public static String formatStringDateTimeAndConstellation(String time) {
        // A parse failure yields 0, which then formats as the epoch date and its sign.
        long millis = formatStringDataTimeToMillisecond(time);
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(millis);
        return formatLongDateTime(millis) + " " + getConstellationStr(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
    }

    /**
     * 将时间毫秒数转化成 例如：1989年11月02日
     *
     * @param time 毫秒数
     * @return 2016年04月10日
     */
    public static String formatLongDateTime(long time) {
        long timeMillis = time;
        // Formats in the default time zone; only the date part is kept.
        SimpleDateFormat formatyyyyMMddHHmmss = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        Date date = new Date(timeMillis);
        return formatyyyyMMddHHmmss.format(date);
    }

    /**
     * 将时间毫秒数转化成 例如：11月02日  12:00
     *
     * @param time 毫秒数
     * @return String
     */
    public static String formatLongTime(long time) {
        long timeMillis = time;
        // The pattern has two spaces between the date and the time.
        SimpleDateFormat formatyyyyMMddHHmmss = new SimpleDateFormat("MM月dd日  HH:mm", Locale.CHINESE);
        Date date = new Date(timeMillis);
        return formatyyyyMMddHHmmss.format(date);
    }

    /**
     * 将时间毫秒数转化成 例如：11月02日
     *
     * @param time 毫秒数
     * @return Date
     */
    public static String getDate(long time) {
        long timeMillis = time;
        SimpleDateFormat formatyyyyMMddHHmmss = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
        Date date = new Date(timeMillis);
        return formatyyyyMMddHHmmss.format(date);
    }

    /**
     * 格式化时间，将时间转化为00:00格式
     *
     * @param timeMillis 时间
     */
    public static String formatTime(long timeMillis) {
        // 24-hour clock, so 13:05 stays "13:05".
        SimpleDateFormat formatyyyyMMddHHmmss = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        Date date = new Date(timeMillis);
        return formatyyyyMMddHHmmss.format(date);
    }

    /**
     * 计算年龄
     *
     * @param time 毫秒数
     * @return 年龄
     */
    public static int getAge(long time) {
        // Age in whole years from the birth millis to now, both read in the default time zone.
        Date birthDay = new Date(time);
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        // Today's fields must be read before setTime replaces the calendar's time with the
        // birthday.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the year difference and subtracts one if this year's birthday has not come
        // yet.
        int age = yearNow - yearBirth;

        // Birth month 5 day 20 with today month 5 day 10 and a year difference of 30 gives 29;
        // same month and day, or a later month, keeps 30.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * 赞助数量富文本
     *
     * @param sponsorNum sponsorNum
     * @param context    context
     */
    public static SpannableString makeSponsorNum(int sponsorNum, Context context) {
        // The styling below uses fixed offsets, so the resource text must format to at least 9
        // characters, or setSpan throws IndexOutOfBoundsException.
        String sponsorStr = String.format(Locale.CHINA, context.getString(R.string.lf_dynamic_sponsor_num), sponsorNum);
        SpannableString spannableString = new SpannableString(sponsorStr);
        // Characters 0 to 4 are dark, 4 to 6 are replaced by the sponsor icon, 6 to 9 are dark,
        // and 9 to the end, holding the number, are pink.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = context.getResources().getDrawable(R.drawable.zanzhubang);
        // The icon is sized in dp so it scales with screen density.
        drawable.setBounds(0, 0, Utils.DpToPx(14f), Utils.DpToPx(18.5f));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f0717e)), 9, sponsorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 详情界面的赞助数量富文本
     *
     * @param sponsorNum sponsorNum
     * @param context    context
     */
    public static SpannableString makeDetailSponsorNum(int sponsorNum, Context context) {
        // Same layout as makeSponsorNum, but one character earlier: 0 to 3 dark, icon at 3 to 5, 5
        // to 8 dark, and pink from 8.
        String sponsorStr = String.format(Locale.CHINA, context.getString(R.string.lf_dynamic_detail_sponsor), sponsorNum);
        SpannableString spannableString = new SpannableString(sponsorStr);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = context.getResources().getDrawable(R.drawable.zanzhubang);
        drawable.setBounds(0, 0, Utils.DpToPx(14f), Utils.DpToPx(18.5f));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f0717e)), 8, sponsorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 赞助列表富文本
     *
     * @param sponsorList sponsorList
     * @param context     context
     */
    public static void makeSponsorList(TextView textView, List<Sponsor> sponsorList, Context context) {
        // Clears the view first, because the spans below are appended.
        textView.setText("");
        int count = sponsorList.size();
        // At most the first four sponsors are shown; with six sponsors, four names and three
        // commas are written.
        count = count > 4 ? 4 : count;
        for (int i = 0; i < count; i++) {
            Sponsor sponsor = sponsorList.get(i);
            String nickName = sponsor.nn;
            long count1 = sponsor.q;
            // Each entry is the dark nickname directly followed by the pink amount, with no
            // separator.
            SpannableString nickNameSpan = new SpannableString(nickName);
            nickNameSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(nickNameSpan);
            String countStr = String.valueOf(count1);
            SpannableString countSpan = new SpannableString(countStr);
            countSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f0717e)), 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(countSpan);
            // A comma follows every shown entry except the last.
            if (i != count - 1) {
                SpannableString meiSpan = new SpannableString(",");
                meiSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(meiSpan);
            }
        }
    }

    /**
     * 主播动态首页，主播名称高亮的富文本
     *
     * @param anchorDynamicTxT
     * @param anchorDynamicTxT1
     * @param anchorNameLength
     * @param context
     */
    public static void makeSpanableAboutAnchorDynamic(TextView anchorDynamicTxT, String anchorDynamicTxT1, int anchorNameLength, Context context) {
        SpannableString nickNameSpan = new SpannableString(anchorDynamicTxT1);
        // For text of length 10 and a name length of 3: 0 to 2 dark, 2 to 5 highlighted, 5 to 10
        // dark. The name must start at index 2.
        nickNameSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_0babd1)), 2, anchorNameLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), anchorNameLength + 2, anchorDynamicTxT1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        anchorDynamicTxT.setText(nickNameSpan);
    }

    /**
     * 按照排序算法插入赞助列表
     *
     * @param sponsorList
     * @param userinfo
     * @param q
     */
    public static boolean insertSortSponsorList(List<Sponsor> sponsorList, BeanUserInfo userinfo, long q) {
        // Expects sponsorList sorted by q from high to low. It defaults to appending at the end
        // when no smaller amount is found.
        int indexPosition = sponsorList.size();
        for (int i = 0; i < indexPosition; i++) {
            Sponsor sponsor = sponsorList.get(i);
            // Matching is by uid equality; a null uid in the list throws here.
            if (sponsor.uid.equals(userinfo.getId())) {
                sponsor.q += q;
                // Raising an existing amount can move that entry up, so the list is re-sorted.
                // False means no new entry was added.
                bubbleSort(sponsorList);
                return false;
            }
            // For amounts 50, 30, 10 and a new q of 20, the scan stops at index 2 and the list
            // becomes 50, 30, 20, 10.
            if (sponsor.q < q) {
                indexPosition = i;
                break;
            }
        }
        Sponsor insertSponsor = new Sponsor();
        insertSponsor.q = q;
        insertSponsor.nn = userinfo.getNickName();
        insertSponsor.furl = userinfo.getFaceUrl();
        insertSponsor.uid = userinfo.getId();
        // The index is below size only when the scan stopped at a smaller amount; otherwise the
        // new sponsor goes to the end.
        if (indexPosition < sponsorList.size()) {
            sponsorList.add(indexPosition, insertSponsor);
        } else {
            sponsorList.add(insertSponsor);
        }
        return true;
    }

    //冒泡排序算法
    private static void bubbleSort(List<Sponsor> sponsorList) {
        // Each slot i is compared with every later slot and swapped whenever the later q is
        // bigger. For 10, 50, 30 this gives 50, 10, 30, then 50, 30, 10.
        int size = sponsorList.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (sponsorList.get(i).q < sponsorList.get(j).q) {
                    Sponsor temp = sponsorList.get(j);
                    sponsorList.set(j, sponsorList.get(i));
                    sponsorList.set(i, temp);
                }
            }
        }
    }

    /**
     * 主播收到的赞助确认富文本
     *
     * @param num num
     * @param context    context
     */
    public static SpannableString makeAnchorAckSpan(String num, Context context) {
        // The fixed offsets below require the formatted resource text to be at least 22 characters
        // long.
        String sponsorStr = String.format(Locale.CHINA, context.getString(R.string.lf_dynamic_sponsor_acknowledge_num), num);
        SpannableString spannableString = new SpannableString(sponsorStr);
        // Characters 0 to 18 are dark, 18 to 20 become the sponsor icon, 20 to 22 are dark, and
        // the amount from 22 is pink.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = context.getResources().getDrawable(R.drawable.zanzhubang);
        drawable.setBounds(0, 0, Utils.DpToPx(14f), Utils.DpToPx(18.5f));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 18, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 20, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f0717e)), 22, sponsorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 半角转全角
     *
     * @param input
     */
    public static String ToSBC (String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i ++){
            // A half-width space becomes the ideographic space U+3000.
            if (c[i] == ' '){
                c[i] = '\u3000';
            }else if (c[i] < '\177'){
                // Adds 0xFEE0 to every other character below 127, so 'A' (65) becomes 65313,
                // U+FF21. Characters at or above 127 are left unchanged.
                c[i] = (char) (c[i]+65248);
            }
        }
        return new String (c);
    }
}
