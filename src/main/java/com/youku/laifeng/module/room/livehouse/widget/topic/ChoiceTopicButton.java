/*
 * A topic chip with two clickable children that both use this view as their click listener. A tap
 * on the input area posts an AppInnerProtocolEvent with the topic-choice protocol string on
 * EventBus's default bus. A tap on the close icon puts the chip back in its add-topic state and
 * then tells the ClearTopicListener. addTopicTitle switches the chip to showing a title with the
 * close icon visible; resetTopic and clearTopicTitle switch it back. topicSet records which of the
 * two states the chip is in.
 */
package com.youku.laifeng.module.room.livehouse.widget.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class ChoiceTopicButton extends LinearLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private LinearLayout inputLayout;
    private ImageView stateImage;
    private TextView titleText;
    private ImageView mCloseImageView;

    private ClearTopicListener clearListener;

    private boolean topicSet = false;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once per
     * instance.
     */
    public ChoiceTopicButton(Context context) {
        this(context, null);
    }

    public ChoiceTopicButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceTopicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "20233")) {
            change.ipc$dispatch("20233", new Object[]{this,v});
            return;
        }

        // The branch is chosen by comparing the clicked view's id with the ids of the two
        // children. A click from any other view falls through both branches and does nothing.
        if(v.getId() == mCloseImageView.getId()) {
            //清除topic
            resetTopic();
            if (clearListener != null) {
                clearListener.cleanTopic();
            }
        }else if(v.getId() == inputLayout.getId()) {

            // The event carries this view's context together with the protocol string; what opens
            // in response depends on that event's subscribers.
            AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://liveTopicChoice");
            EventBus.getDefault().post(event);
            return;
        }

    }

    public void setClearTopicListener(ClearTopicListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "20236")) {
            change.ipc$dispatch("20236", new Object[]{this,listener});
            return;
        }

        clearListener = listener;
    }

    private void init() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "20239")) {
            change.ipc$dispatch("20239", new Object[]{this});
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.lf_actor_live_choice_topic_button, this, true);
        inputLayout = (LinearLayout) findViewById(R.id.layoutInputTopic);
        inputLayout.setOnClickListener(this);
        stateImage = (ImageView) findViewById(R.id.imageViewTopicState);
        titleText = (TextView) findViewById(R.id.textViewTopicTitle);
        mCloseImageView = (ImageView) findViewById(R.id.imageViewTopicClose);
        mCloseImageView.setOnClickListener(this);
    }

    public void resetTopic(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "20281")) {
            change.ipc$dispatch("20281", new Object[]{this});
            return;
        }

        // Restores the add icon and the placeholder text. The text is read through AppContext
        // rather than this view's context.
        stateImage.setImageResource(R.drawable.lf_choice_topic_button_add);
        titleText.setText(AppContext.getContext().getString(R.string.lf_choice_button_add_topic));
        titleText.requestLayout();
        topicSet = false;
        // Only a VISIBLE close icon is changed to GONE; an INVISIBLE one stays INVISIBLE.
        if (mCloseImageView.getVisibility() == View.VISIBLE)
            mCloseImageView.setVisibility(View.GONE);

        inputLayout.setOnClickListener(this);
    }

    /** Shows the chosen topic's title with the close icon that clears it. */
    public void addTopicTitle(String title) {
        // The input area stays clickable, so choosing a topic again just replaces the title. A
        // null title shows as empty text, because TextView treats null as empty.
        titleText.setText(title);
        titleText.requestLayout();
        topicSet = true;
        mCloseImageView.setVisibility(View.VISIBLE);
    }

    public void clearTopicTitle() {
        // Unlike a tap on the close icon, this path does not call the ClearTopicListener.
        resetTopic();
    }

    public interface ClearTopicListener{
        void cleanTopic();
    }
}
