package com.youku.crazytogether.app.modules.user.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older settings: turning notifications off is kept and shown on the next visit. */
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
}
