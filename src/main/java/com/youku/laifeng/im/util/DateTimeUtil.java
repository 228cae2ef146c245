/*
 * Turns millisecond timestamps into short time labels for chat lists and details, feeds and
 * message history. customTime2String compares target and current times by calendar year, week and
 * day and chooses a rule: time of day for today, a yesterday label, a weekday name within the same
 * week, or a full date. In 12-hour mode, getDayOfStatus prefixes the time with one of four
 * part-of-day strings picked by hour. The feed methods instead measure elapsed milliseconds for
 * minutes and hours, then fall back to calendar-day gaps from getDateSpace. Labels come from the
 * Context's string resources, and several of those strings serve as SimpleDateFormat patterns.
 */
package com.youku.laifeng.im.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUtil {
    /**
     * Values for the type argument of customTime2String and its rule helpers: 1 yields day-only
     * labels, 2 adds the time of day.
     */
    public static final int TYPE_CUSTOM_TIME_CHAT_DETAIL = 2;
    public static final int TYPE_CUSTOM_TIME_CHAT_LIST = 1;
    private static transient IpChange $ipChange;

    private static boolean isSameWeek(Calendar targetDate, Calendar currentDate) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this key, ipc$dispatch supplies the result; every
        // method here except getWeekInYear opens with such a check.
        if (AndroidInstantRuntime.support(ipChange, "24120")) {
            return ((Boolean) ipChange.ipc$dispatch("24120", new Object[]{targetDate, currentDate})).booleanValue();
        }
        // Week numbers only compare meaningfully within one year, which customTime2String checks
        // before calling this.
        int targetWeek = getWeekInYear(targetDate);
        int currentWeek = getWeekInYear(currentDate);
        // Field 7 is DAY_OF_WEEK and 1 is SUNDAY; with weeks that start on Sunday, moving each
        // Sunday back one week groups Monday through the following Sunday together.
        if (targetDate.get(7) == 1) {
            targetWeek--;
        }
        if (currentDate.get(7) == 1) {
            currentWeek--;
        }
        if (targetWeek == currentWeek) {
            return true;
        }
        return false;
    }

    /**
     * Field 2 is MONTH, where 11 is December. A late December day that the calendar puts in week
     * 1 of the next year is numbered one past the week before it, so it stays after that week.
     */
    private static int getWeekInYear(Calendar date) {
        // Field 3 is WEEK_OF_YEAR.
        int week = date.get(3);
        if (date.get(2) == 11 && week == 1) {
            Calendar weekBefore = (Calendar) date.clone();
            // Example: if December 30 is in week 1, the day seven earlier in week 52 makes it week
            // 53.
            weekBefore.add(6, -7);
            week = weekBefore.get(3) + 1;
        }
        return week;
    }

    private static String getDayOfWeek(Context context, Calendar targetDate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24122")) {
            return (String) ipChange.ipc$dispatch("24122", new Object[]{context, targetDate});
        } else {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; any other value gives an empty
            // string.
            switch (targetDate.get(7)) {
                case 1:
                    return context.getString(R.string.sunday);
                case 2:
                    return context.getString(R.string.monday);
                case 3:
                    return context.getString(R.string.tuesday);
                case 4:
                    return context.getString(R.string.wednesday);
                case 5:
                    return context.getString(R.string.thursday);
                case 6:
                    return context.getString(R.string.friday);
                case 7:
                    return context.getString(R.string.saturday);
                default:
                    return "";
            }
        }
    }

    private static String parserHourTemplate2(Context context, boolean is24H, Calendar targetDate, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24123")) {
            return (String) ipChange.ipc$dispatch("24123", new Object[]{context, Boolean.valueOf(is24H), targetDate, Integer.valueOf(type)});
        } else if (is24H) {
            return new SimpleDateFormat("HH:mm").format(targetDate.getTime());
        } else {
            return getDayOfStatus(context, targetDate, type);
        }
    }

    private static String getDayOfStatus(Context context, Calendar targetDate, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24125")) {
            return (String) ipChange.ipc$dispatch("24125", new Object[]{context, targetDate, Integer.valueOf(type)});
        }
        // Field 11 is HOUR_OF_DAY; hours 0–5, 6–11, 12–18 and 19–23 pick the four day-status
        // strings.
        int tHours = targetDate.get(11);
        StringBuilder dateStr = new StringBuilder();
        if (tHours < 6) {
            dateStr.append(context.getString(R.string.dayStatus1));
        } else if (tHours < 12) {
            dateStr.append(context.getString(R.string.dayStatus2));
        } else if (tHours < 19) {
            dateStr.append(context.getString(R.string.dayStatus3));
        } else {
            dateStr.append(context.getString(R.string.dayStatus4));
        }
        // A 12-hour time follows the part-of-day word, so 14:05 gives the third string plus "
        // 2:05".
        dateStr.append(new SimpleDateFormat(" h:mm").format(targetDate.getTime()));
        return dateStr.toString();
    }

    private static StringBuilder getYesterdayRule(Context context, int type, boolean is24H, Calendar targetDate, int typeSimple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24127")) {
            return (StringBuilder) ipChange.ipc$dispatch("24127", new Object[]{context, Integer.valueOf(type), Boolean.valueOf(is24H), targetDate, Integer.valueOf(typeSimple)});
        } else {
            StringBuilder dateStr = new StringBuilder();
            // Type 1 shows only the yesterday string and type 2 appends the time; any other type
            // returns an empty builder.
            if (is24H) {
                switch (type) {
                    case 1:
                        dateStr.append(context.getString(R.string.yesterday));
                        break;
                    case 2:
                        dateStr.append(context.getString(R.string.yesterday));
                        dateStr.append(new SimpleDateFormat("HH:mm").format(targetDate.getTime()));
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        dateStr.append(context.getString(R.string.yesterday));
                        break;
                    case 2:
                        dateStr.append(context.getString(R.string.yesterday));
                        dateStr.append(getDayOfStatus(context, targetDate, typeSimple));
                        break;
                }
            }
            return dateStr;
        }
    }

    private static StringBuilder getSameWeekRule(Context context, int type, boolean is24H, Calendar targetDate, int typeSimple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24130")) {
            return (StringBuilder) ipChange.ipc$dispatch("24130", new Object[]{context, Integer.valueOf(type), Boolean.valueOf(is24H), targetDate, Integer.valueOf(typeSimple)});
        } else {
            StringBuilder dateStr = new StringBuilder();
            // Same layout as getYesterdayRule, with the weekday name in place of yesterday and a
            // space before the time.
            if (is24H) {
                switch (type) {
                    case 1:
                        dateStr.append(getDayOfWeek(context, targetDate));
                        break;
                    case 2:
                        dateStr.append(getDayOfWeek(context, targetDate));
                        dateStr.append(new SimpleDateFormat(" HH:mm").format(targetDate.getTime()));
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        dateStr.append(getDayOfWeek(context, targetDate));
                        break;
                    case 2:
                        dateStr.append(getDayOfWeek(context, targetDate));
                        dateStr.append(" " + getDayOfStatus(context, targetDate, typeSimple));
                        break;
                }
            }
            return dateStr;
        }
    }

    private static boolean is24HourFormat(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24133")) {
            return ((Boolean) ipChange.ipc$dispatch("24133", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return DateFormat.is24HourFormat(context);
        } else {
            return DateFormat.is24HourFormat(context);
        }
    }

    /**
     * Returns an empty string when targetTime is 0; otherwise every branch yields some label.
     */
    public static String customTime2String(Context context, int type, boolean is24H, long currentTime, long targetTime, int typeSimple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24136")) {
            return (String) ipChange.ipc$dispatch("24136", new Object[]{context, Integer.valueOf(type), Boolean.valueOf(is24H), Long.valueOf(currentTime), Long.valueOf(targetTime), Integer.valueOf(typeSimple)});
        }
        String time_str = "";
        if (targetTime == 0) {
            return time_str;
        }
        String dateStr;
        boolean isSameYear;
        boolean isSameWeek;
        boolean isSameDay;
        int interval;
        // Both calendars use the default time zone and locale, so day, week and year boundaries
        // follow device settings.
        Calendar targetDate = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentTime);
        targetDate.setTimeInMillis(targetTime);
        if (currentDate.get(1) == targetDate.get(1)) {
            isSameYear = true;
        } else {
            isSameYear = false;
        }
        // Week and day matches count only inside the same calendar year, so equal week or day
        // numbers in different years never match.
        if (!isSameYear || !isSameWeek(currentDate, targetDate)) {
            isSameWeek = false;
        } else {
            isSameWeek = true;
        }
        if (!isSameYear || currentDate.get(6) != targetDate.get(6)) {
            isSameDay = false;
        } else {
            isSameDay = true;
        }
        // Same day takes priority over every other rule.
        if (isSameDay) {
            dateStr = parserHourTemplate2(context, is24H, targetDate, typeSimple);
        } else {
            int dayOfYear;
            // Future dates on another day skip the relative rules and format with the future1
            // string as a pattern, or future2 in another year.
            if (targetTime > currentTime) {
                if (isSameYear) {
                    dateStr = new SimpleDateFormat(context.getString(R.string.future1)).format(targetDate.getTime());
                } else {
                    dateStr = new SimpleDateFormat(context.getString(R.string.future2)).format(targetDate.getTime());
                }
            } else {
                dayOfYear = targetDate.get(6);
                int currentDayOfYear = currentDate.get(6);
                interval = currentDayOfYear - dayOfYear;
                if (!isSameYear) {
                    if (currentDate.get(1) - targetDate.get(1) <= 1) {
                        // For last year, the days left in the target's year plus today's day of
                        // year: December 31 of a 365-day year seen on January 1 gives 365 − 365 +
                        // 1 = 1, still yesterday. Two or more years back formats with notSameYear
                        // at once.
                        interval = (targetDate.getActualMaximum(6) - targetDate.get(6)) + currentDayOfYear;
                    } else {
                        dateStr = new SimpleDateFormat(context.getString(R.string.notSameYear)).format(targetDate.getTime());
                        return dateStr;
                    }
                }
                // Yesterday is checked before same week; isSameWeek is false across years, so any
                // earlier cross-year date except yesterday reaches the full-date branch.
                if (interval == 1) {
                    dateStr = getYesterdayRule(context, type, is24H, targetDate, typeSimple).toString();
                } else if (isSameWeek) {
                    dateStr = getSameWeekRule(context, type, is24H, targetDate, typeSimple).toString();
                } else {
                    StringBuilder dateBuilder;
                    switch (type) {
                        // Detail type: full date (fullDay1 this year, fullDay2 otherwise), a
                        // space, then HH:mm or the part-of-day form.
                        case 2:
                            dateBuilder = new StringBuilder();
                            if (isSameYear) {
                                dateBuilder.append(new SimpleDateFormat(context.getString(R.string.fullDay1)).format(targetDate.getTime()));
                            } else {
                                dateBuilder.append(new SimpleDateFormat(context.getString(R.string.fullDay2)).format(targetDate.getTime()));
                            }
                            if (!is24H) {
                                dateBuilder.append(" " + getDayOfStatus(context, targetDate, typeSimple));
                            } else {
                                dateBuilder.append(" " + new SimpleDateFormat("HH:mm").format(targetDate.getTime()));
                            }
                            dateStr = dateBuilder.toString();
                            break;
                        // List type and any unknown type show the date only.
                        default:
                            SimpleDateFormat dateFormat;
                            if (isSameYear) {
                                dateFormat = new SimpleDateFormat(context.getString(R.string.fullDay1));
                            } else {
                                dateFormat = new SimpleDateFormat(context.getString(R.string.fullDay2));
                            }
                            dateStr = dateFormat.format(targetDate.getTime());
                            break;
                    }
                }
            }
        }
        return dateStr;
    }

    public static String getHomeFeedTimeStr(Context con, long time, long currentTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24140")) {
            return (String) ipChange.ipc$dispatch("24140", new Object[]{con, Long.valueOf(time), Long.valueOf(currentTime)});
        } else if (time >= currentTime) {
            return con.getResources().getString(R.string.one_minute_ago);
        } else {
            Calendar now = Calendar.getInstance();
            Calendar cd = Calendar.getInstance();
            now.setTimeInMillis(currentTime);
            cd.setTimeInMillis(time);
            // getDateSpace changes both calendars; neither is read afterwards.
            int dateSpace = getDateSpace(now, cd);
            long spaceMill = currentTime - time;
            // Under an hour counts whole minutes, raised to at least 1: 30 seconds gives
            // one_minute_ago and 150 seconds gives 2 via n_minute_ago.
            if (spaceMill < 3600000) {
                int nums = (int) (spaceMill / 60000);
                if (nums <= 0) {
                    nums = 1;
                }
                if (nums == 1) {
                    return con.getResources().getString(R.string.one_minute_ago);
                }
                return String.format(con.getResources().getString(R.string.n_minute_ago), new Object[]{Integer.valueOf(nums)});
            } else if (spaceMill < 86400000) {
                int nums = (int) (spaceMill / 3600000);
                if (nums == 1) {
                    return con.getResources().getString(R.string.one_hour_ago);
                }
                return String.format(con.getResources().getString(R.string.n_hour_ago), new Object[]{Integer.valueOf(nums)});
            } else if (dateSpace == 1) {
                return con.getResources().getString(R.string.yesterday_big);
            } else {
                return String.format(con.getResources().getString(R.string.n_day_ago), new Object[]{Integer.valueOf(dateSpace)});
            }
        }
    }

    private static int getDateSpace(Calendar now, Calendar ca) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24143")) {
            return ((Integer) ipChange.ipc$dispatch("24143", new Object[]{now, ca})).intValue();
        }
        // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; the passed calendars are
        // modified in place.
        now.set(11, 0);
        now.set(12, 0);
        now.set(13, 0);
        ca.set(11, 0);
        ca.set(12, 0);
        ca.set(13, 0);
        // After the reset both times lie under a second past midnight, so truncating to seconds
        // counts whole days: two midnights apart gives 172800 / 3600 / 24 = 2.
        return ((((int) (now.getTime().getTime() / 1000)) - ((int) (ca.getTime().getTime() / 1000))) / 3600) / 24;
    }

    public static String getFeedDetailTimeStr(Context con, long time, long currentTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24145")) {
            return (String) ipChange.ipc$dispatch("24145", new Object[]{con, Long.valueOf(time), Long.valueOf(currentTime)});
        }
        boolean is24H = is24HourFormat(con);
        if (time >= currentTime) {
            return con.getResources().getString(R.string.one_minute_ago);
        } else {
            Calendar now = Calendar.getInstance();
            Calendar cd = Calendar.getInstance();
            now.setTimeInMillis(currentTime);
            cd.setTimeInMillis(time);
            // min holds HOUR_OF_DAY, which getTlDayStr uses to choose the part-of-day string.
            int min = cd.get(11);
            int dateSpace = getDateSpace(now, cd);
            long spaceMill = currentTime - time;
            if (spaceMill < 3600000) {
                int nums = (int) (spaceMill / 60000);
                if (nums <= 0) {
                    nums = 1;
                }
                if (nums == 1) {
                    return con.getResources().getString(R.string.one_minute_ago);
                }
                return String.format(con.getResources().getString(R.string.n_minute_ago), new Object[]{Integer.valueOf(nums)});
            } else if (dateSpace == 0) {
                return getTlDayStr(con, min, time, is24H, null);
            } else {
                if (dateSpace == 1) {
                    String yesterday = con.getResources().getString(R.string.yesterday_big) + " ";
                    return yesterday + getTlDayStr(con, min, time, is24H, null);
                }
                String tomorrow = con.getString(R.string.tl_future1) + " ";
                return getTlDayStr(con, min, time, is24H, tomorrow);
            }
        }
    }

    private static String getTlDayStr(Context con, int min, long time, boolean is24H, String fit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24147")) {
            return (String) ipChange.ipc$dispatch("24147", new Object[]{con, Integer.valueOf(min), Long.valueOf(time), Boolean.valueOf(is24H), fit});
        }
        StringBuilder dateStr = new StringBuilder();
        // fit and the tl_dayStatus strings become part of the SimpleDateFormat pattern rather than
        // literal text, so they must be valid patterns.
        if (!TextUtils.isEmpty(fit)) {
            dateStr.append(fit);
        }
        if (is24H) {
            dateStr.append("HH:mm");
        } else if (min < 6) {
            dateStr.append(con.getString(R.string.tl_dayStatus1));
        } else if (min < 12) {
            dateStr.append(con.getString(R.string.tl_dayStatus2));
        } else if (min < 19) {
            dateStr.append(con.getString(R.string.tl_dayStatus3));
        } else {
            dateStr.append(con.getString(R.string.tl_dayStatus4));
        }
        // DateFormat.format accepts a Long because it formats any Number as epoch milliseconds.
        return new SimpleDateFormat(dateStr.toString()).format(Long.valueOf(time));
    }

    public static String getHistoryMessageTimeStr(long time, long currentTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24148")) {
            return (String) ipChange.ipc$dispatch("24148", new Object[]{Long.valueOf(time), Long.valueOf(currentTime)});
        } else if (time >= currentTime) {
            // Future times use the long month-and-day pattern with HH:mm.
            return new SimpleDateFormat("M月d日  HH:mm").format(Long.valueOf(time));
        } else {
            // Elapsed time, not calendar days: under 24 hours gives HH:mm, under 48 hours the
            // fixed prefix plus HH:mm, older times the long pattern; 30 hours ago gets the prefix
            // even if that was two calendar days back.
            if (currentTime - time < 86400000) {
                return new SimpleDateFormat("HH:mm").format(Long.valueOf(time));
            } else if (currentTime - time < 172800000) {
                return "昨天  " + new SimpleDateFormat("HH:mm").format(Long.valueOf(time));
            } else {
                return new SimpleDateFormat("M月d日  HH:mm").format(Long.valueOf(time));
            }
        }
    }
}
