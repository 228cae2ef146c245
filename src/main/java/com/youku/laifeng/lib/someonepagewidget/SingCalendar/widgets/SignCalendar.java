/*
 * Rebuilds its children whenever setSignDatas is called: one block of week rows per MonthSignData,
 * in list order, with seven equal-width cells per row. Each day cell is checked against the
 * month's sign dates and against the date given by setToday, which must be set before setSignDatas
 * to take effect.
 */
package com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.lib.someonepagewidget.SingCalendar.model.MonthSignData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The sign calendar: one grid per month, weeks from Sunday, each day of the month numbered, the
 * days signed in marked and today in bold.
 */
public class SignCalendar extends LinearLayout {

    private static final int SIGNED_COLOR = Color.parseColor("#FFB400");

    private ArrayList<MonthSignData> mSignDatas = new ArrayList<>();
    /**
     * Defaults to the moment of creation; read only while months are laid out.
     */
    private Date mToday = new Date();

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setToday(Date today) {
        mToday = today;
    }

    public ArrayList<MonthSignData> getSignDatas() {
        return mSignDatas;
    }

    public void setSignDatas(ArrayList<MonthSignData> signDatas) {
        mSignDatas = signDatas == null ? new ArrayList<MonthSignData>() : signDatas;
        removeAllViews();
        for (MonthSignData monthData : mSignDatas) {
            addMonth(monthData);
        }
    }

    private void addMonth(MonthSignData monthData) {
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time fields, so the date built is midnight on day 1 of the
        // month.
        cal.clear();
        cal.set(monthData.getYear(), monthData.getMonth(), 1);
        // Blank cells before day 1: 0 when the month starts on Sunday, 6 when it starts on
        // Saturday.
        int leading = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int monthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds the used cells up to whole weeks: 31 days starting on a Saturday give (6 + 31 +
        // 6) / 7 = 6 rows.
        int rows = (leading + monthDays + 6) / 7;
        Calendar today = Calendar.getInstance();
        today.setTime(mToday);
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                // Maps the cell to its day of month; values outside 1 to the month's length leave
                // the cell blank but it still takes its seventh of the row.
                int day = r * 7 + c - leading + 1;
                if (day >= 1 && day <= monthDays) {
                    cal.set(Calendar.DAY_OF_MONTH, day);
                    cell.setText(String.valueOf(day));
                    if (monthData.isSigned(cal.getTime())) {
                        cell.setTextColor(SIGNED_COLOR);
                    }
                    if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                            && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        cell.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
