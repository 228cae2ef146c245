package com.youku.laifeng.module.ugc.SVTopic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.module.ugc.SVTopic.fragment.DetailTopicFragment;

/**
 * The page of a short-video topic: hosts the topic's detail fragment (hot and newest videos) with
 * the topic id that the topic list opened it with.
 */
public class TopicDetailActivity extends FragmentActivity {

    private static final String KEY_TOPIC_ID = "topicId";

    public static void launch(Context context, long topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DetailTopicFragment.newInstance(getIntent().getLongExtra(KEY_TOPIC_ID, 0)))
                    .commit();
        }
    }
}
