/*
 * Builds the service and takes the instance through the binder its onBind returns. It registers a
 * listener that records every status and city it is told, starts locating, and runs the main
 * looper so posted callbacks arrive. With no location fix in the test environment, exactly one
 * answer comes back, and the test pins its values.
 */
package com.youku.crazytogether.app.modules.lobby.location.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The city location service: bound and started, it tells its client the city; with no fix here, Beijing (status 12). */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void aBoundClientStartsTheLocationAndIsToldTheDefaultCityWithoutAFix() {
        LocationService created = Robolectric.buildService(LocationService.class).create().get();
        LocationService service = ((LocationService.MyBinder) created.onBind(new Intent())).getMyService();
        final List<Integer> statuses = new ArrayList<>();
        final List<SortModel> cities = new ArrayList<>();
        service.setUpdateListener(new LocationService.UpdateLocationListener() {
            @Override
            public void update(int status, SortModel sortModel) {
                statuses.add(status);
                cities.add(sortModel);
            }
        });

        service.startLocation();
        // Drains the main looper; callbacks posted by startLocation run only here, so without this
        // step the asserts would see empty lists.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, statuses.size());
        // Both numbers are pinned as the service reports them for its default city; neither is
        // derived in the test.
        assertEquals(12, (int) statuses.get(0));
        assertEquals("北京", cities.get(0).getName());
        assertEquals(1102, cities.get(0).getCode());
        service.stopLocation();
    }
}
