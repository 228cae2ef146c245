/*
 * Chains two dialogs over one Calendar. The date dialog opens on the calendar's day, and setting a
 * date writes it into the calendar and opens the time dialog on the calendar's hour and minute.
 * Setting the time completes the calendar and formats it for the listener. Cancelling either
 * dialog means the listener is never called.
 */
package com.youku.crazytogether.app.widget.picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the time of the next show notice: a date, then a time of day; the listener gets it as
 * "yyyy-MM-dd HH:mm". It opens at the given time ("yyyy-MM-dd HH:mm"), or at now when there is none.
 */
public class NoticeTimePicker {

    public interface OnTimeSelectListener {
        void onTimeSelected(String time);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final Calendar mCalendar = Calendar.getInstance();

    public NoticeTimePicker(Context context, String time) {
        mContext = context;
        if (time != null) {
            try {
                // An unparsable string is logged and the calendar keeps the current time; the
                // fixed locale makes parsing and formatting independent of the device's locale.
                mCalendar.setTime(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void show(final OnTimeSelectListener listener) {
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month arrives zero-based, as Calendar expects, so it is stored unchanged;
                // hour and minute keep their earlier values until the time dialog sets them.
                mCalendar.set(year, month, dayOfMonth);
                // The last argument, true, selects a 24-hour clock, which matches HH in the
                // pattern.
                new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);
                        // Hour 9 and minute 5 print as "09:05" after the date; the seconds of the
                        // start time are not printed.
                        listener.onTimeSelected(new SimpleDateFormat(PATTERN, Locale.CHINA).format(mCalendar.getTime()));
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
