/*
 * Parses year-month-day birthdays and derives the age in whole years and the zodiac sign.
 */
package com.youku.laifeng.personalpage.utils;

import com.youku.laifeng.baseutil.utils.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Age and zodiac sign of a birthday given as "yyyy-MM-dd".
 */
public class BirthdayUtil {

    /**
     * A new formatter is made for each call, so no formatter is shared between threads. Default
     * lenient parsing rolls an out-of-range month or day over instead of failing.
     */
    public static Date parse(String birthday) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
    }

    /**
     * Full years from the birthday to today.
     */
    public static String getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year comes off while this year's birthday is still ahead. For example, in the same
        // month on day 10 against a birth day of 15, a year gap of 24 becomes 23.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }

    public static String getZodiac(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(parse(birthday));
            // Calendar months count from zero, hence the plus one. An unparseable birthday gives
            // an empty sign.
            return DateTimeUtils.getConstellation(born.get(Calendar.MONTH) + 1, born.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            return "";
        }
    }
}
