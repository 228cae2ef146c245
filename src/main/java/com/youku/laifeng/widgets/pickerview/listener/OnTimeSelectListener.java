package com.youku.laifeng.widgets.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the time the user confirmed, with the view the picker was shown at.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
