package com.youku.laifeng.lib.someonepagewidget.SingCalendar.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One month of the sign calendar: the year, the month (0-based, as Date.getMonth gives it) and
 * the days the user signed in.
 */
public class MonthSignData {

    private int year;
    private int month;
    private List<Date> signDates = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSignDates(List<Date> signDates) {
        this.signDates = signDates == null ? new ArrayList<Date>() : signDates;
    }

    public void clearSignDatas() {
        signDates.clear();
    }

    public void addSignDay(Date date) {
        signDates.add(date);
    }

    /** Whether the user signed in on the day of date, whatever its time. */
    public boolean isSigned(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar signed = Calendar.getInstance();
        for (Date signDate : signDates) {
            signed.setTime(signDate);
            if (signed.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && signed.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }
}
