/*
 * Shows a topic choice screen in a window with no title bar and closes it from its close text
 * view. It reports page appear and disappear to UTAgent as it resumes and pauses. Unlike the other
 * two topic screens, launch accepts any Context because it sets no transition, so the default
 * animations apply. Each method defers to $ipChange when AndroidInstantRuntime reports its id as
 * supported.
 */
package com.youku.laifeng.module.ugc.SVTopic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.module.ugc.SVTopic.R;

public class TopicChoiceActivity extends FragmentActivity {
    private static transient IpChange $ipChange;

    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "35113")) {
            $ipChange.ipc$dispatch("35113", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Window feature 1 (no title) has to be requested before setContentView, or the platform
        // throws.
        requestWindowFeature(1);
        setContentView(R.layout.lf_activity_topic_choice);
        ((TextView) findViewById(R.id.closeTopicChoiceImageView)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "35064")) {
                    $ipChange.ipc$dispatch("35064", new Object[]{this, view});
                    return;
                }
                TopicChoiceActivity.this.finish();
            }
        });
    }

    public static void launch(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "35154")) {
            // When the call is dispatched, the Intent below is never built, so only the patched
            // code decides whether the screen opens.
            $ipChange.ipc$dispatch("35154", new Object[]{context});
        } else {
            context.startActivity(new Intent(context, TopicChoiceActivity.class));
        }
    }

    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "35178")) {
            $ipChange.ipc$dispatch("35178", new Object[]{this});
            return;
        }
        super.onResume();
        // Paired with utPageDisAppear in onPause. Both calls come after the super call.
        UTAgent.utPageAppear(this);
    }

    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "35204")) {
            $ipChange.ipc$dispatch("35204", new Object[]{this});
            return;
        }
        super.onPause();
        UTAgent.utPageDisAppear(this);
    }
}
