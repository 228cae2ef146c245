/*
 * Shows the all-topics screen in a window with no title bar and closes it on Back, on the
 * toolbar's left button, or when a short-video send event arrives on the default EventBus. launch
 * opens it with a right-side fade, and finish plays the matching left-side fade. The activity
 * stays registered with EventBus from onCreate until onDestroy, and UTAgent is told of page appear
 * and disappear on resume and pause. Each method first asks AndroidInstantRuntime whether its id
 * is supported; if so, it passes its arguments to $ipChange and skips its own body.
 */
package com.youku.laifeng.module.ugc.SVTopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.module.ugc.SVTopic.R;

import de.greenrobot.event.EventBus;

public class AllTopicActivity extends FragmentActivity {
    /**
     * Checked at the start of each method; the anonymous toolbar listener declares its own
     * separate field with this name.
     */
    private static transient IpChange $ipChange;

    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "35139")) {
            $ipChange.ipc$dispatch("35139", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
        // setContentView or the platform throws.
        requestWindowFeature(1);
        setContentView(R.layout.lf_activity_all_topic);
        // Registered here and unregistered in onDestroy, so send events reach onEventMainThread
        // for the whole life of the activity, even while it is paused.
        EventBus.getDefault().register(this);
        initActionBar();
    }

    public static void launch(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "35162")) {
            $ipChange.ipc$dispatch("35162", new Object[]{context});
            return;
        }
        // The cast below needs context to be an Activity; any other Context throws
        // ClassCastException after the new screen has already been started.
        context.startActivity(new Intent(context, AllTopicActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    private void initActionBar() {
        if (AndroidInstantRuntime.support($ipChange, "35182")) {
            $ipChange.ipc$dispatch("35182", new Object[]{this});
        } else {
            ((CommonToolBarLayout) findViewById(R.id.lf_actionbar_topic_all)).setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
                private static transient IpChange $ipChange;

                public void leftClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "35048")) {
                        $ipChange.ipc$dispatch("35048", new Object[]{this, v});
                        return;
                    }
                    AllTopicActivity.this.finish();
                }

                public void rightClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "35066")) {
                        $ipChange.ipc$dispatch("35066", new Object[]{this, v});
                    }
                }
            });
        }
    }

    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "35192")) {
            $ipChange.ipc$dispatch("35192", new Object[]{this});
            return;
        }
        // Back, the toolbar's left button and the video-sent event all end here, so the exit transition
        // is set once, after super.finish().
        super.finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * A short video sent (from a topic's page) while registered closes this screen.
     */
    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Event event) {
        if (AndroidInstantRuntime.support($ipChange, "35216")) {
            $ipChange.ipc$dispatch("35216", new Object[]{this, event});
            return;
        }
        // This goes through the overridden finish, so closing here also plays the left fade.
        finish();
    }

    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "35248")) {
            $ipChange.ipc$dispatch("35248", new Object[]{this});
            return;
        }
        // Unregistering before super.onDestroy stops later events from calling finish on a
        // destroyed activity and stops the bus from holding a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "35280")) {
            $ipChange.ipc$dispatch("35280", new Object[]{this});
            return;
        }
        super.onResume();
        // Paired with utPageDisAppear in onPause. Both calls come after the super call.
        UTAgent.utPageAppear(this);
    }

    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "35295")) {
            $ipChange.ipc$dispatch("35295", new Object[]{this});
            return;
        }
        super.onPause();
        UTAgent.utPageDisAppear(this);
    }
}
