package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.youku.laifeng.baselib.event.AppEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** A page's script opens a public number's page: the app is handed that number's link. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumberPageActivityTest {

    private AppEvents.AppProtocolEvent received;

    public void onEvent(AppEvents.AppProtocolEvent event) {
        received = event;
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void launchHandsOnThePublicNumbersLink() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        PublicNumberPageActivity.launch(activity, 42);
        assertEquals("garbeto://publicnumberpage/42", received.protocolStr);
        assertEquals(activity, received.context);
    }
}
