package com.youku.laifeng.baselib.utils.DatePicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.List;

/**
 * A picker of a date between two limits, or of one value out of a list of options; the choice
 * goes to the listener given at construction.
 */
public class DatePickerDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(long selectedDate);
    }

    public interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    private final Context mContext;
    private OnDateSelectedListener mDateListener;
    private OnValueSelectedListener mValueListener;
    private long mMinDate;
    private long mMaxDate;
    /** Which columns the picker shows and whether it animates; the system picker shows them all. */
    private boolean mShowYear = true;
    private boolean mShowMonth = true;
    private boolean mShowDay = true;
    private boolean mCanShowAnim = true;

    public DatePickerDialog(Context context, OnDateSelectedListener listener, long minDate, long maxDate) {
        mContext = context;
        mDateListener = listener;
        mMinDate = minDate;
        mMaxDate = maxDate;
    }

    public DatePickerDialog(Context context, OnValueSelectedListener listener) {
        mContext = context;
        mValueListener = listener;
    }

    public void setShowYear(boolean showYear) {
        mShowYear = showYear;
    }

    public void setShowMonth(boolean showMonth) {
        mShowMonth = showMonth;
    }

    public void setShowDay(boolean showDay) {
        mShowDay = showDay;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /** Opens the date picker at the date ("yyyy-MM-dd"), or at the upper limit when it is not one. */
    public void show(String date) {
        long time = DateUtil.parseDate(date, false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time == 0 ? mMaxDate : time);
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(mContext,
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year, month, dayOfMonth);
                        mDateListener.onDateSelected(picked.getTimeInMillis());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(mMinDate);
        dialog.getDatePicker().setMaxDate(mMaxDate);
        dialog.show();
    }

    /** Opens the list of options with the one at index checked. */
    public void setOptions(final List<String> options, int index) {
        new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(options.toArray(new String[0]), index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mValueListener.onValueSelected(options.get(which));
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
