package com.youku.crazytogether.app.widgets.signcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;

/**
 * The sign calendar: one MonthSignView per month of its data, each day cell compared with today.
 */
public class SignCalendar extends LinearLayout {

    private ArrayList<MonthData> signDatas = new ArrayList<MonthData>();
    private Date today;

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The day shown as today; null leaves it to the device clock.
     */
    public Date getToday() {
        return today;
    }

    public void setToday(Date today) {
        this.today = today;
    }

    public ArrayList<MonthData> getSignDatas() {
        return signDatas;
    }

    /**
     * Rebuilds the months from the data.
     */
    public void setSignDatas(ArrayList<MonthData> signDatas) {
        this.signDatas = signDatas;
        removeAllViews();
        for (MonthData monthData : signDatas) {
            MonthSignView monthView = new MonthSignView(getContext());
            monthView.setSignCalendar(this);
            monthView.setMonthSignData(monthData);
            addView(monthView);
        }
    }
}
