/*
 * A Robolectric test builds a SignCalendar, sets today, and gives it March 2016 with two signed
 * days. collect then walks the view tree, putting each DateSignView's day label and state label
 * into a map. The test checks that the map holds 31 entries and checks four sample states.
 */
package com.youku.crazytogether.app.widgets.signcalendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.crazytogether.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The sign-in calendar (the older common/widget/signcalendar is another version of it) shows each day of a month as signed, missed, today or still to come. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarTest {

    @Test
    public void eachDayShowsItsSignInState() {
        Context context = RuntimeEnvironment.getApplication();
        SignCalendar calendar = new SignCalendar(context);
        // The old Date constructor takes years since 1900 and a 0-based month, so Date(116, 2, 10)
        // is 10 March 2016; setMonth(2) below matches that month index.
        calendar.setToday(new Date(116, 2, 10));
        MonthData march = new MonthData();
        march.setYear(2016);
        march.setMonth(2);
        march.addSignDate(new Date(116, 2, 5));
        march.addSignDate(new Date(116, 2, 10));
        ArrayList<MonthData> months = new ArrayList<>();
        months.add(march);
        calendar.setSignDatas(months);

        Map<String, String> states = new HashMap<>();
        collect(calendar, states);
        // Keys are the day labels, so a label repeated by two cells would count only once toward
        // the 31.
        assertEquals(31, states.size());
        // The 5th and 10th are signed, the 6th is a past day without a sign-in, and the 11th comes
        // after today.
        assertEquals(context.getString(R.string.cal_signed), states.get("5"));
        assertEquals(context.getString(R.string.cal_unsign), states.get("6"));
        assertEquals(context.getString(R.string.cal_signed), states.get("10"));
        assertEquals(context.getString(R.string.cal_unreach), states.get("11"));
    }

    /** Day number to the state line under it, for every day cell. */
    private static void collect(View view, Map<String, String> states) {
        if (view instanceof DateSignView) {
            DateSignView day = (DateSignView) view;
            // Child 0 is taken as the day number and child 1 as the state text; a DateSignView's
            // children are not searched any further.
            states.put(((TextView) day.getChildAt(0)).getText().toString(), ((TextView) day.getChildAt(1)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), states);
            }
        }
    }
}
