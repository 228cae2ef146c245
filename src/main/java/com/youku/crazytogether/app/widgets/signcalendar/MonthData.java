package com.youku.crazytogether.app.widgets.signcalendar;

import com.youku.crazytogether.app.components.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * One month of the sign calendar (month 0-based) and the dates signed in it.
 */
public class MonthData {

    private int year;
    private int month;
    private ArrayList<Date> signDates = new ArrayList<Date>();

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

    public void setSignDates(ArrayList<Date> signDates) {
        this.signDates = signDates;
    }

    public void clearSignDates() {
        signDates.clear();
    }

    public void addSignDate(Date date) {
        signDates.add(date);
    }

    /**
     * Whether a sign date falls on the calendar day of date.
     */
    public boolean isSigned(Date date) {
        for (Date signDate : signDates) {
            if (DateUtils.daysBetween(signDate, date) == 0) {
                return true;
            }
        }
        return false;
    }
}
