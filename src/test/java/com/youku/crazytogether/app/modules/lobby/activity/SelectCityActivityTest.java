/*
 * Opens SelectCityActivity with a city code and name in its intent and checks the located-city
 * label. It also checks that the four list entries are ordered by sort letter. It then taps the
 * entry named 上海市 and catches the SortModel posted on the default EventBus.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** The older lobby's city picker lists the cities by their first letter and posts the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /** Keeps the city that the picker posts. */
    public static class Receiver {
        /**
         * Stays null until a SortModel is posted while the receiver is registered.
         */
        SortModel city;

        public void onEvent(SortModel city) {
            this.city = city;
        }
    }

    @Test
    public void theCitiesAreSortedAndTheTappedOneIsPosted() {
        // The intent's cityName is expected unchanged in gpsCityName, while the list entry
        // searched below is named 上海市.
        Intent intent = new Intent().putExtra("cityCode", 310000).putExtra("cityName", "上海");
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        assertEquals("上海", ((TextView) picker.findViewById(R.id.gpsCityName)).getText().toString());
        ListView list = (ListView) picker.findViewById(R.id.cityListView);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("B", ((SortModel) list.getAdapter().getItem(0)).getSortLetters());
        // Stays -1 if no entry has that name.
        int shanghai = -1;
        for (int i = 0; i < 4; i++) {
            SortModel city = (SortModel) list.getAdapter().getItem(i);
            // Each letter must compare at least equal to the one before, so the four entries run
            // in non-decreasing order starting from B.
            assertTrue(i == 0 || city.getSortLetters().compareTo(((SortModel) list.getAdapter().getItem(i - 1)).getSortLetters()) >= 0);
            if (city.getName().equals("上海市")) {
                shanghai = i;
            }
        }

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // Unregisters in finally so the receiver never stays on the shared default bus.
        try {
            list.performItemClick(null, shanghai, shanghai);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        // The posted city carries 310000, the same code given in the intent, and the tap finishes
        // the picker.
        assertEquals(310000, receiver.city.getCode());
        assertTrue(picker.isFinishing());
    }
}
