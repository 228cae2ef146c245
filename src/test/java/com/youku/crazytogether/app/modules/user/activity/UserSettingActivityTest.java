package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older settings: turning notifications off is kept and shown on the next visit; the version check that the screen
 * asks of the update service marks the version row only when the service finds a new version.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    @Test
    public void turningNotificationsOffIsKept() {
        ActivityController<UserSettingActivity> first = Robolectric.buildActivity(UserSettingActivity.class).setup();
        SlidingButton notify = first.get().findViewById(R.id.btn_notification);
        assertTrue(notify.getSlidingButtonStatus());
        notify.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        notify.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(CommonSettingRecode.getInstance().isOpenNotify());
        first.pause().stop().destroy();

        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertFalse(((SlidingButton) again.findViewById(R.id.btn_notification)).getSlidingButtonStatus());
    }

    @Test
    public void aNewVersionFoundByTheUpdateCheckMarksTheVersionRow() {
        ActivityController<UserSettingActivity> settings = Robolectric.buildActivity(UserSettingActivity.class).setup();
        View mark = settings.get().findViewById(R.id.newversion);
        assertEquals(View.GONE, mark.getVisibility());
        UmengUpdateListener check = ReflectionHelpers.getStaticField(UmengUpdateAgent.class, "updateListener");
        check.onUpdateReturned(1, new UpdateResponse());
        assertEquals(View.GONE, mark.getVisibility());
        assertFalse(settings.get().findViewById(R.id.version_update).hasOnClickListeners());

        check.onUpdateReturned(0, new UpdateResponse());
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(settings.get().findViewById(R.id.version_update).hasOnClickListeners());
        settings.pause().stop().destroy();
        UmengUpdateAgent.setUpdateListener(null);
    }
}
