/*
 * Lays out one month as rows of seven equal-width cells, with leading and trailing slots filled by
 * blank spacers of the date size. setMonthSignData stores the MonthData and builds the grid at
 * once; each real day becomes a DateSignView that is given the shared SignCalendar and the day's
 * signed flag from MonthData.isSigned. setSignCalendar should come first so the cells receive it.
 */
package com.youku.crazytogether.app.widgets.signcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.DateUtils;

import java.util.Date;

public class MonthSignView extends LinearLayout {

	private MonthData monthData;
	private Context context;
	
	private SignCalendar signCalendar;
	
	public MonthSignView(Context context) {
		this(context, null);
	}

	public MonthSignView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void setSignCalendar(SignCalendar signCalendar) {
		this.signCalendar = signCalendar;
	}
	
	public void setMonthSignData(MonthData monthData) {
		this.monthData = monthData;
		
		populate();
	}
	
	private void populate() {
		int year = monthData.getYear();
		int month = monthData.getMonth();
		int monthDays = DateUtils.getMonthDays(year, month);
		// java.util.Date takes years since 1900 and getDay() returns 0 for Sunday, so weekDay is
		// the count of blank cells before the 1st.
		int weekDay = new Date(year - 1900, month, 1).getDay();
		int totalCellCount = monthDays + weekDay;
		// Example: a 31-day month starting on weekday 3 gives 34 cells and ceil(34/7) = 5 rows,
		// i.e. 35 slots with one trailing blank.
		int dateRowCount = (int) Math.ceil((double)totalCellCount / 7);
		// A running slot index across all rows, not a day of month; slot i maps to day i + 1 -
		// weekDay, so slot 3 is the 1st in the example.
		int day = 0;
		for (int dr = 0; dr < dateRowCount; dr++) {
			LinearLayout dateRow = new LinearLayout(context);
			dateRow.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams dRP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dRP.topMargin = (int) context.getResources().getDimension(R.dimen.cal_date_v_margin);
			dRP.bottomMargin = (int) context.getResources().getDimension(R.dimen.cal_date_v_margin);
			dateRow.setLayoutParams(dRP);
			
			int dateWidth = (int) context.getResources().getDimension(R.dimen.cal_date_width);
			int dateHeight = (int) context.getResources().getDimension(R.dimen.cal_date_height);
			
			for (int dw = 0; dw < 7; dw++) {
				LinearLayout dateCell = new LinearLayout(context);
				// Zero width with weight 1 splits the row evenly among the seven cells.
				LayoutParams dCP = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				dateCell.setLayoutParams(dCP);
				dateCell.setGravity(Gravity.CENTER);
				
				if (day < weekDay || day >= totalCellCount) {
					LinearLayout emptyDate = new LinearLayout(context);
					
					emptyDate.setLayoutParams(new LayoutParams(dateWidth, dateHeight));
					dateCell.addView(emptyDate);
					
				} else {
					DateSignView dateSview = new DateSignView(context);
					Date date = new Date(year - 1900, month, day + 1 - weekDay);
					boolean signed = monthData.isSigned(date);
					
					dateSview.setSignCalendar(signCalendar);
					dateSview.update(date, signed);
					dateSview.setLayoutParams(new LayoutParams(dateWidth, dateHeight));
					dateCell.addView(dateSview);
				}
				
				dateRow.addView(dateCell);
				day ++;
			}
			
			addView(dateRow);
		}
	}
	
}
