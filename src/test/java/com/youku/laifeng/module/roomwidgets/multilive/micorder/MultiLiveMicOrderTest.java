package com.youku.laifeng.module.roomwidgets.multilive.micorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-anchor room's mic order (the older multibroadcast InteractMicOrderFragment is its other version): it
 * counts the user on the mic and the queue as the room socket pulls and pushes them, and says so when both are empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveMicOrderTest {

    @Test
    public void theMicOrderCountsTheMicAndTheQueueAsTheSocketGivesThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractMicOrderFragment order = InteractMicOrderFragment.newInstance(new Bundle());
        order.show(activity.getSupportFragmentManager(), "1001");
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().post(new ImDownEvents.LiveHouseMicAndOrderEvent("{\"body\":{\"vo\":{"
                + "\"mr\":{\"ul\":\"[{\\\"u\\\":5,\\\"n\\\":\\\"Ann\\\"},{\\\"u\\\":6,\\\"n\\\":\\\"Bo\\\"}]\"},"
                + "\"mc\":\"{\\\"mu\\\":{\\\"u\\\":8,\\\"n\\\":\\\"Cy\\\",\\\"ls\\\":0}}\"}}}"));
        View root = order.getView();
        assertEquals("直播麦序（3）", ((TextView) root.findViewById(R.id.lf_rw_text_micOrderText)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lf_rw_listView_micOrder).getVisibility());

        EventBus.getDefault().post(new ImDownEvents.LiveHouseMicOrderChangeEvent("{\"body\":{\"ul\":\"[]\"}}"));
        EventBus.getDefault().post(new ImDownEvents.MicChangeEvent("{\"body\":\"{\\\"mu\\\":{\\\"u\\\":0}}\"}"));
        assertEquals("直播麦序（0）", ((TextView) root.findViewById(R.id.lf_rw_text_micOrderText)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lf_rw_text_micOrderNull).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lf_rw_listView_micOrder).getVisibility());
        order.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
