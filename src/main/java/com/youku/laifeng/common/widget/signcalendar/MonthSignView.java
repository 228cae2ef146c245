/*
 * Lays out one month of the sign-in calendar as rows of seven cells. setMonthSignData() stores the
 * month and immediately builds the grid. Leading blank cells pad the grid up to the weekday of the
 * 1st, and trailing blanks fill the last row. Every real day becomes a DateSignView bound to its
 * signed flag. setSignCalendar() must be called first, because each day cell reads today from the
 * calendar as it is bound.
 */
package com.youku.laifeng.common.widget.signcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.util.DateUtil;

import java.util.Date;

public class MonthSignView extends LinearLayout {

    private Context context;
    private SignMonthData monthData;
    private SignCalendar calendar;

    public MonthSignView(Context context) {
        this(context, null);
    }

    public MonthSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setSignCalendar(SignCalendar calendar) {
        this.calendar = calendar;
    }

    public void setMonthSignData(SignMonthData monthData) {
        this.monthData = monthData;
        buildGrid();
    }

    private void buildGrid() {
        int year = this.monthData.getYear();
        int month = this.monthData.getMonth();
        int maxDate = DateUtil.getDaysOfMonth(year, month);
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month.
        // getDay() returns 0 for Sunday through 6 for Saturday, so weeks start on Sunday and
        // weekDay equals the number of leading blanks.
        int weekDay = new Date(year - 1900, month, 1).getDay();

        int cellCount = maxDate + weekDay;
        // For example, a 31-day month starting on Saturday gives 6 + 31 = 37 cells and ceil(37 /
        // 7) = 6 rows. A 28-day month starting on Sunday gives exactly 4 rows.
        int rowCount = (int) Math.ceil(cellCount / 7.0d);

        int cellIndex = 0;
        for (int i = 0; i < rowCount; i ++) {
            LinearLayout rowLayout = new LinearLayout(this.context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowLayoutParams.topMargin = (int) this.context.getResources().getDimension(DimenIds.cal_date_v_margin);
            rowLayoutParams.bottomMargin = (int) this.context.getResources().getDimension(DimenIds.cal_date_v_margin);
            rowLayout.setLayoutParams(rowLayoutParams);

            int widthPx = (int) this.context.getResources().getDimension(DimenIds.cal_date_width);
            int heightPx = (int) this.context.getResources().getDimension(DimenIds.cal_date_height);

            for (int j = 0; j < 7; j ++) {
                LinearLayout cellLayout = new LinearLayout(this.context);
                // Zero width with weight 1 splits each row into seven equal columns regardless of
                // screen width.
                cellLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                cellLayout.setGravity(Gravity.CENTER);

                // Blank cells get an empty view of the same fixed size as a day cell, so partial
                // rows keep their height and alignment.
                if (cellIndex < weekDay || cellIndex >= cellCount) {
                    LinearLayout innerLayout = new LinearLayout(this.context);
                    innerLayout.setLayoutParams(new LayoutParams(widthPx,
                            heightPx));
                    cellLayout.addView(innerLayout);
                } else {
                    DateSignView dateSignView = new DateSignView(this.context);
                    // Converts the grid index to a day number. With weekDay 6, cellIndex 6 maps to
                    // day 1 and cellIndex 36 to day 31.
                    Date date = new Date(year - 1900, month, cellIndex - weekDay + 1);
                    boolean signed = this.monthData.isSigned(date);
                    // The calendar must be attached before bindDate(), because binding immediately
                    // reads today from it.
                    dateSignView.setSignCalendar(this.calendar);
                    dateSignView.bindDate(date, signed);
                    dateSignView.setLayoutParams(new LayoutParams(widthPx,
                            heightPx));
                    cellLayout.addView(dateSignView);
                }
                rowLayout.addView(cellLayout);
                cellIndex ++;
            }
            addView(rowLayout);
        }
    }

}
