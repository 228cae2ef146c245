/*
 * Renders one calendar day as a vertical stack of two text views: the day of month and a sign
 * status label. MonthSignView creates it, calls setSignCalendar and then update, and update stores
 * the date and signed flag before refresh builds the texts. Colors, background and label are
 * picked by DateUtils.compareDay of this date against the calendar's today, or against the current
 * time when that is null.
 */
package com.youku.crazytogether.app.widgets.signcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.DateUtils;

import java.util.Date;

public class DateSignView extends LinearLayout {

	/**
	 * Holds the creation time until update replaces it; getDate returns whichever value is
	 * current.
	 */
	private Date date = new Date();
	private boolean signed;
	private Context context;
	private TextView dayText;
	private TextView signText;
	private SignCalendar signCalendar;
	
	public DateSignView(Context context) {
		this(context, null);
	}

	public DateSignView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Must be called before update, because refresh reads getToday from this calendar.
	 */
	public void setSignCalendar(SignCalendar signCalendar) {
		this.signCalendar = signCalendar;
	}

	public Date getDate() {
		return date;
	}

	public void update(Date date, boolean signed) {
		this.date = date;
		this.signed = signed;

		refresh();
	}

	private void refresh() {
		// java.util.Date.getDate() yields the day of month, e.g. 5 for the 5th, which becomes the
		// day text "5".
		int day = date.getDate();

		TextView dayText = new TextView(context);
		TextView signText = new TextView(context);
		
		dayText.setGravity(Gravity.CENTER);
		signText.setGravity(Gravity.CENTER);
		
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.cal_day_text_size));
		signText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.cal_sign_text_size));
		
		Date now = new Date();
		Date today = signCalendar.getToday() != null ? signCalendar.getToday():now;
		int compareToday = DateUtils.compareDay(date, today);
		// A result of 1 gets grey text with the cal_unreach label and no background change; 0 and
		// -1 are split by the signed flag below; any other result leaves both texts empty.
		if (compareToday == 1) {
			dayText.setText(""+day);
			dayText.setTextColor(context.getResources().getColor(R.color.color_9d9e9f));
			
			signText.setText(R.string.cal_unreach);
			signText.setTextColor(context.getResources().getColor(R.color.color_9d9e9f));
		} else {
			if (this.signed) { // 已签到
				// Signed with result 0 keeps the today background and dark text, while -1 uses the
				// signed background with color_ffa000 text.
				if (compareToday == 0) {
					setBackgroundResource(R.drawable.cal_today_bg);
					
					dayText.setText(""+day);
					dayText.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
					
					signText.setText(R.string.cal_signed);
					signText.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
				} else if (compareToday == -1) {
					setBackgroundResource(R.drawable.cal_signed_bg);
					
					dayText.setText(""+day);
					dayText.setTextColor(context.getResources().getColor(R.color.color_ffa000));
					
					signText.setText(R.string.cal_signed);
					signText.setTextColor(context.getResources().getColor(R.color.color_ffa000));
				}
			} else {
				// Unsigned cells: 0 shows the cal_today label on the today background, and -1
				// keeps the default background with a grey cal_unsign label.
				if (compareToday == 0) {
					setBackgroundResource(R.drawable.cal_today_bg);
					
					dayText.setText(""+day);
					dayText.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
					
					signText.setText(R.string.cal_today);
					signText.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
				} else if (compareToday == -1) {
					dayText.setText(""+day);
					dayText.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
					
					signText.setText(R.string.cal_unsign);
					signText.setTextColor(context.getResources().getColor(R.color.color_9d9e9f));
				}
			}
		}

		this.dayText = dayText;
		this.signText = signText;
		
		addView(this.dayText);
		addView(this.signText);
	}

	
}
