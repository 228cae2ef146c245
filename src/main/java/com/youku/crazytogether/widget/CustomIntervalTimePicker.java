/*
 * Limits a platform TimePicker's minute column to six ten-minute steps by finding its internal
 * minute NumberPicker and relabelling it. Each constructor calls initMinutePicker after the
 * superclass has built its child views, so the lookup can find them.
 */
package com.youku.crazytogether.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

/** 
 * 自定义的时间选择器
 * @description 设置时间间隔为10分钟
 */
public class CustomIntervalTimePicker extends TimePicker {

	public CustomIntervalTimePicker(Context context) {
		super(context);
		initMinutePicker();
	}

	public CustomIntervalTimePicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initMinutePicker();
	}

	public CustomIntervalTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMinutePicker();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomIntervalTimePicker(Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.initMinutePicker();
	}

	private void initMinutePicker() {

		try {

			// 获取TimePicker内部的分钟NumberPicker对象
			NumberPicker minute = (NumberPicker) findViewById(Resources
					.getSystem().getIdentifier("minute", "id", "android"));
			// The range becomes 0 to 5, so the picker's value is an index, not a minute: index 3
			// shows "30". The maximum is set before setDisplayedValues because NumberPicker
			// requires the labels array to cover max - min + 1 entries.
			minute.setMinValue(0);
			minute.setMaxValue(5);
			// 自定义取值字符串
			List<String> displayedValues = new ArrayList<String>();
			// Produces "00", "10", "20", "30", "40", "50": six labels, one for each value from 0
			// to 5.
			for (int i = 0; i < 60; i += 10)
				displayedValues.add(String.format("%02d", i));
			minute.setDisplayedValues(displayedValues
					.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
