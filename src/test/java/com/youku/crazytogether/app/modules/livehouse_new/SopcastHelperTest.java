/*
 * Hosts the people anchor fragment in a bare support activity with room id "88" and the shared
 * actor data handler, then follows two paths. In the first, tapping the helper button starts the
 * helper activity. That activity is built from the started intent and clicked through to confirm,
 * while a PushEvents subscriber on the default EventBus catches the events it posts. In the
 * second, upload-traffic events posted on that bus recolour the button's background. tearDown
 * destroys the host and resets the static red packet, debug and event bus state that tests in one
 * process share.
 */
package com.youku.crazytogether.app.modules.livehouse_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.actor.people.PeopleActorFragment;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.LFLiveEvent;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.SopcastAdvanceHelperActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The anchor's sopcast helper: the people anchor page's helper button opens the helper page, whose settings, once
 * confirmed, are kept and go to the push as its focus and mute events; the traffic report colours the button.
 */
@RunWith(RobolectricTestRunner.class)
public class SopcastHelperTest {

    /**
     * Subscriber for greenrobot's EventBus, which finds these methods by the name onEvent. Each
     * handler keeps only the last event of its type, so a field still null at the asserts means
     * that event was never posted.
     */
    public static class PushEvents {
        SopCastLiveEvents.FocusModeChangeEvent focus;
        SopCastLiveEvents.AudioMuteEvent mute;

        public void onEvent(SopCastLiveEvents.FocusModeChangeEvent event) {
            focus = event;
        }

        public void onEvent(SopCastLiveEvents.AudioMuteEvent event) {
            mute = event;
        }
    }

    /**
     * Set by openAnchorPage and destroyed in tearDown. Any test that does not open the page first
     * makes tearDown throw NullPointerException.
     */
    private ActivityController<FragmentActivity> host;

    private PeopleActorFragment openAnchorPage() {
        // Set on the shared ApplicationInfo before the fragment is added, so the page sees it when
        // it is created.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PeopleActorFragment page = new PeopleActorFragment();
        Bundle args = new Bundle();
        args.putString("roomId", "88");
        page.setArguments(args);
        page.setDataHandler(ActorLiveDataHandler.getInstance());
        // commitNow runs the add at once, so getView is non-null as soon as this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @After
    public void tearDown() {
        host.destroy();
        // Puts the red packet helper's static value back to 0, so the next test starts from the
        // value a fresh process has.
        LuckeyMoneyPacketHelperV2.setFom(0);
        // the debuggable flag that the page read is kept; a new process has read none
        DebugHelp.sDebug = null;
        AppTestState.newEventBus();
    }

    @Test
    public void theHelperButtonOpensThePageWhoseConfirmedSettingsGoToThePush() {
        View helper = openAnchorPage().getView().findViewById(R.id.btnSopcastHelper);
        assertEquals(View.VISIBLE, helper.getVisibility());
        AppTestState.letBoundTapsThrough();
        helper.performClick();
        // Idles the main looper so that anything the click posted runs before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SopcastAdvanceHelperActivity.class.getName(), next.getComponent().getClassName());

        SopcastAdvanceHelperActivity panel = Robolectric.buildActivity(SopcastAdvanceHelperActivity.class, next).setup().get();
        PushEvents push = new PushEvents();
        // Registered after the panel is set up and before any click, so only events caused by the
        // clicks below are caught.
        EventBus.getDefault().register(push);
        // The settings tab moves the pager to page 1, where the manual focus and audio-close
        // controls are clicked. Confirm is then expected to post both events, store both settings
        // in CommonSettingRecode and finish the panel.
        panel.findViewById(R.id.tvSetting).performClick();
        assertEquals(1, ((ViewPager) panel.findViewById(R.id.viewPager)).getCurrentItem());
        panel.findViewById(R.id.radioCameraFocusManu).performClick();
        panel.findViewById(R.id.audioClose).performClick();
        panel.findViewById(R.id.btnConfirm).performClick();

        assertTrue(push.focus.touchMode);
        assertTrue(push.mute.mute);
        assertTrue(CommonSettingRecode.getInstance().isCameraTouchFocus());
        assertTrue(CommonSettingRecode.getInstance().isSopCastMute());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void theTrafficReportColoursTheHelperButtonByItsRate() {
        View helper = openAnchorPage().getView().findViewById(R.id.btnSopcastHelper);
        // Each row pairs a kbps rate with the colour of the drawable expected for it: 100 gives
        // _green, 61 gives _yellow and 60 gives _red. The rates 61 and 60 sit on either side of
        // the yellow/red edge. Each rate is posted in turn and the looper idled so the page has
        // handled it. The background colour is then compared, with the rate named in the failure
        // message.
        int[][] rateAndColour = {{100, colourOf(R.drawable.lf_bg_sopcast_shape_jambtn_green)},
                {61, colourOf(R.drawable.lf_bg_sopcast_shape_jambtn_yellow)},
                {60, colourOf(R.drawable.lf_bg_sopcast_shape_jambtn_red)}};
        for (int[] report : rateAndColour) {
            LFLiveEvent.UploadTrafficEvent traffic = new LFLiveEvent.UploadTrafficEvent();
            traffic.kbps = report[0];
            EventBus.getDefault().post(traffic);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("rate " + report[0], report[1],
                    ((GradientDrawable) helper.getBackground()).getColor().getDefaultColor());
        }
    }

    /**
     * Reads the solid colour of a shape drawable resource. The cast fails unless the resource
     * inflates to a GradientDrawable.
     */
    private static int colourOf(int shape) {
        return ((GradientDrawable) RuntimeEnvironment.getApplication().getDrawable(shape)).getColor().getDefaultColor();
    }
}
