/*
 * Builds the whole dialog in the constructor from the builder's options: a root frame holding a
 * bottom-aligned vertical column with the optional title bar, a DatePicker and a 24-hour
 * TimePicker. showAtView resets both pickers to the current time, remembers the view and shows the
 * dialog. The confirm button calls returnData, which rebuilds a Date from the pickers, passes it
 * with that view to the builder's listener and dismisses.
 */
package com.youku.laifeng.widgets.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.youku.laifeng.widgets.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker shown as a dialog: a title bar with cancel and confirm, then the date and time
 * wheels that the builder's type asks for. Confirm hands the chosen time and the view the picker
 * was shown at to the builder's listener.
 */
public class TimePickerView {
    private final TimePickerBuilder mBuilder;
    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private View mShownAt;

    public TimePickerView(TimePickerBuilder builder) {
        this.mBuilder = builder;
        boolean[] type = builder.type;
        mDialog = new Dialog(builder.context);
        // A cancelable dialog also closes on the back key.
        mDialog.setCancelable(builder.cancelable);
        FrameLayout root = new FrameLayout(builder.context);
        mContainer = new LinearLayout(builder.context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Without the title bar the dialog has no cancel or confirm buttons.
        if (builder.titleVisible) {
            LinearLayout title = new LinearLayout(builder.context);
            Button cancel = new Button(builder.context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cancel listener replaces the default dismiss, so the dialog only closes if
                    // that listener closes it.
                    if (mBuilder.cancelListener != null) {
                        mBuilder.cancelListener.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
            Button confirm = new Button(builder.context);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                }
            });
            title.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            title.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mContainer.addView(title);
        }
        mDatePicker = new DatePicker(builder.context);
        mDatePicker.setCalendarViewShown(false);
        // The date wheels show if year, month or day is asked for; the type array must have at
        // least five entries or these lookups throw.
        mDatePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        mContainer.addView(mDatePicker);
        mTimePicker = new TimePicker(builder.context);
        // 24-hour mode keeps the hour in 0 to 23, the same range as the Calendar.HOUR_OF_DAY value
        // used to set and read it.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        mContainer.addView(mTimePicker);
        mDialog.setContentView(root);
    }

    /**
     * Shows the picker at the current time; the confirmed time is handed on with the given view.
     */
    public void showAtView(View v) {
        // Kept for returnData; it stays null if the dialog was shown through getDialog() instead.
        mShownAt = v;
        Calendar now = Calendar.getInstance();
        mDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    private void returnData() {
        // Seconds and milliseconds are set to 0, so picking 9:05 yields 09:05:00.000 on the chosen
        // day; DatePicker's month is 0-based like Calendar's, so it passes straight through.
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (mBuilder.timeSelectListener != null) {
            mBuilder.timeSelectListener.onTimeSelect(new Date(calendar.getTimeInMillis()), mShownAt);
        }
        dismiss();
    }
}
