/*
 * Shows a topic choice screen in a window with no title bar; it enters with lf_topic_btn_in and
 * leaves with lf_topic_btn_out, and its close text view finishes it. launch and finish each pass 0
 * for the screen that gets no animation. Every method defers to $ipChange when
 * AndroidInstantRuntime reports its id as supported.
 */
package com.youku.laifeng.module.ugc.SVTopic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.ugc.SVTopic.R;

public class LiveTopicChoiceActivity extends FragmentActivity {
    private static transient IpChange $ipChange;

    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "35104")) {
            $ipChange.ipc$dispatch("35104", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // This must come before setContentView; feature 1 asks for a window without a title.
        requestWindowFeature(1);
        setContentView(R.layout.activity_live_topic_choice);
        ((TextView) findViewById(R.id.closeLiveTopicChoiceImageView)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "35040")) {
                    $ipChange.ipc$dispatch("35040", new Object[]{this, view});
                    return;
                }
                LiveTopicChoiceActivity.this.finish();
            }
        });
    }

    public static void launch(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "35121")) {
            $ipChange.ipc$dispatch("35121", new Object[]{context});
            return;
        }
        // context must be an Activity for the cast below; the 0 leaves the calling screen without
        // an exit animation.
        context.startActivity(new Intent(context, LiveTopicChoiceActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.lf_topic_btn_in, 0);
    }

    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "35185")) {
            $ipChange.ipc$dispatch("35185", new Object[]{this});
            return;
        }
        super.finish();
        // It is called right after super.finish so the transition applies to this close; the 0
        // gives the screen underneath no enter animation.
        overridePendingTransition(0, R.anim.lf_topic_btn_out);
    }
}
