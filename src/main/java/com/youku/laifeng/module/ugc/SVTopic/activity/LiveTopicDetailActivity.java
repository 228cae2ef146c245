/*
 * launch packs an int topic id and the link's outer-argument string into the intent, and onCreate
 * reads them back to build the detail fragment, adding it once to the content area.
 */
package com.youku.laifeng.module.ugc.SVTopic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.module.ugc.SVTopic.fragment.LiveDetailTopicFragment;

/**
 * The page of a live topic: hosts the topic's detail fragment with the topic id and the outer
 * arguments that the link carried.
 */
public class LiveTopicDetailActivity extends FragmentActivity {

    /**
     * Keys shared by launch and onCreate; a missing extra reaches the fragment as 0 or null.
     */
    private static final String KEY_TOPIC_ID = "topicId";
    private static final String KEY_OUT_ARGS = "outArgs";

    public static void launch(Context context, int topicId, String outArgs) {
        Intent intent = new Intent(context, LiveTopicDetailActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_OUT_ARGS, outArgs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it had, so adding again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LiveDetailTopicFragment.newInstance(
                            getIntent().getIntExtra(KEY_TOPIC_ID, 0), getIntent().getStringExtra(KEY_OUT_ARGS)))
                    .commit();
        }
    }
}
