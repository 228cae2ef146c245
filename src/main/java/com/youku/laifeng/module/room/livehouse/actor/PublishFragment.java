/*
 * Builds an empty frame container and, on first creation only, adds a PreShowFragment into it as a
 * child. The topic arguments given to newInstance are copied into the child's arguments, along
 * with an RTP flag read from the inherited data handler. The handler and the topic listener are
 * set on the child directly, so setTopicChangeListener must be called before the view is created
 * for the listener to reach the child.
 */
package com.youku.laifeng.module.room.livehouse.actor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.widget.topic.TopicChangeListener;

/**
 * The actor's page before going live: it holds the pre-show page (title, cover, share, start) and
 * hands it the topic chosen before entering, the RTP support read from the permission response,
 * the data handler and the topic listener.
 */
public class PublishFragment extends LiveBaseFragment<ActorLiveDataHandler> {
    private static final String KEY_TOPIC_NAME = "topicName";
    private static final String KEY_TOPIC_ID = "topicId";

    private TopicChangeListener mTopicChangeListener;

    public static PublishFragment newInstance(String topicName, String topicId) {
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_NAME, topicName);
        bundle.putString(KEY_TOPIC_ID, topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTopicChangeListener(TopicChangeListener listener) {
        mTopicChangeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The child fragment is added by container id, so the frame needs an id; a generated one
        // avoids clashing with ids in the layout.
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // After a restore, the child fragment manager brings back the PreShowFragment itself;
            // adding another here would stack a second one.
            return;
        }
        Bundle bundle = new Bundle();
        Bundle args = getArguments();
        if (args != null) {
            bundle.putString(KEY_TOPIC_NAME, args.getString(KEY_TOPIC_NAME));
            // A missing topic id becomes an empty string, while a missing name stays null.
            bundle.putString(KEY_TOPIC_ID, args.getString(KEY_TOPIC_ID, ""));
        }
        // False when no handler has been set yet.
        bundle.putBoolean("isSupportRtp", mDataHandler != null && mDataHandler.supportRtp);
        PreShowFragment preShowFragment = new PreShowFragment();
        preShowFragment.setArguments(bundle);
        preShowFragment.setDataHandler(mDataHandler);
        preShowFragment.setTopicChangeListener(mTopicChangeListener);
        getChildFragmentManager().beginTransaction().add(view.getId(), preShowFragment).commitAllowingStateLoss();
    }
}
