/*
 * Renders one day cell of the sign-in calendar. bindDate() stores the date and signed flag, then
 * builds a day-number label and a status label. Their text, colours and the cell background depend
 * on whether the date is before, on or after the calendar's "today". setSignCalendar() must run
 * before bindDate(), because the build step reads today from that calendar.
 */
package com.youku.laifeng.common.widget.signcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.util.DateUtil;

import java.util.Date;

public class DateSignView extends LinearLayout {

    private Context context;
    private TextView dayView;
    private TextView statusView;

    private boolean signed;
    private Date date = new Date();

    private SignCalendar calendar;

    public DateSignView(Context context) {
        this(context, null);
    }

    public DateSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Vertical orientation stacks the day number above the status text in the order they are
        // added at the end of updateViews().
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setSignCalendar(SignCalendar calendar) {
        this.calendar = calendar;
    }

    public Date getDate() {
        return date;
    }

    public void bindDate(Date date, boolean signed) {
        this.date = date;
        this.signed = signed;
        updateViews();
    }

    private void updateViews() {
        // The deprecated Date.getDate() gives the day of the month, for example 15 for the 15th,
        // not a full date.
        int day = date.getDate();
        TextView dayView = new TextView(context);
        TextView statusView = new TextView(context);

        dayView.setGravity(Gravity.CENTER);
        statusView.setGravity(Gravity.CENTER);

        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.cal_day_text_size));
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.cal_sign_text_size));

        // Falls back to the device clock when the calendar supplies no server-side today.
        Date today = new Date();
        if (calendar.getToday() != null) {
            today = calendar.getToday();
        }
        // A compareDay result of 1 is treated as a future day, shown greyed with the unreachable
        // label and no background. The other branches treat 0 as today and -1 as a past day.
        if (DateUtil.compareDay(this.date, today) == 1) {
            // 未到时间
            dayView.setText(day + "");
            dayView.setTextColor(context.getResources().getColor(ColorIds.color_b6b6b6));
            statusView.setText(StringIds.cal_unreach);
            statusView.setTextColor(context.getResources().getColor(ColorIds.color_b6b6b6));
        } else {
            // Signed days: today gets the highlighted today background with white text, and past
            // days get the signed background with teal text.
            if (this.signed) {
                // 已签到
                if (DateUtil.compareDay(this.date, today) == 0) {
                    setBackgroundResource(DrawableIds.cal_today_bg);
                    dayView.setText(day + "");
                    dayView.setTextColor(context.getResources().getColor(ColorIds.white));
                    statusView.setText(StringIds.cal_signed);
                    statusView.setTextColor(context.getResources().getColor(ColorIds.white));
                } else if (DateUtil.compareDay(this.date, today) == -1) {
                    setBackgroundResource(DrawableIds.cal_signed_bg);
                    dayView.setText(day + "");
                    dayView.setTextColor(context.getResources().getColor(ColorIds.color_0babd1));
                    statusView.setText(StringIds.cal_signed);
                    statusView.setTextColor(context.getResources().getColor(ColorIds.color_0babd1));
                }
            } else {
                // Unsigned days: today keeps the same highlighted background but shows the "today"
                // label instead of "signed". Past days get no background, a dark day number and a
                // grey unsigned label.
                if (DateUtil.compareDay(this.date, today) == 0) {
                    // 今天未签到
                    setBackgroundResource(DrawableIds.cal_today_bg);
                    dayView.setText(day + "");
                    dayView.setTextColor(context.getResources().getColor(ColorIds.white));
                    statusView.setText(StringIds.cal_today);
                    statusView.setTextColor(context.getResources().getColor(ColorIds.white));
                } else if (DateUtil.compareDay(this.date, today) == -1) {
                    // 以往未签到
                    dayView.setText(day + "");
                    dayView.setTextColor(context.getResources().getColor(ColorIds.color_2d2d2d));
                    statusView.setText(StringIds.cal_unsign);
                    statusView.setTextColor(context.getResources().getColor(ColorIds.color_b6b6b6));
                }

            }
        }
        // The labels are kept in fields and appended day first, so the vertical layout shows the
        // number above the status.
        this.dayView = dayView;
        this.statusView = statusView;
        addView(this.dayView);
        addView(this.statusView);
    }
}
