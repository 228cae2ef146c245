/*
 * Compound view that shows either a prompt to add a topic or one chosen topic title with a close
 * button, and returns the chosen topic as a JSON array. Tapping the prompt posts an EventBus
 * protocol event for topic choice, and a caller supplies the chosen title through addTopicTitle,
 * which switches to the selected state and stops further taps on the row. The close button calls
 * clearTopicTitle to restore the prompt and its tap handler. mHasTopic records which state is
 * shown and decides whether getTopic returns anything.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.ugcpub.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputTopicView extends LinearLayout implements View.OnClickListener{
    private ImageView mStateImageVIew;
    private TextView mTopicTitleTextView;
    private ImageView mCloseImageView;
    private LinearLayout mInputTopicLayout;

    /**
     * True only between an addTopicTitle with a non-empty title and the next clearTopicTitle; the
     * text alone cannot tell the states apart, since the prompt is text too.
     */
    private boolean mHasTopic = false;

    public InputTopicView(Context context) {
        this(context, null);
    }

    public InputTopicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lf_ugc_publish_view_input_topic, this, true);
        mInputTopicLayout = (LinearLayout) findViewById(R.id.layoutInputTopic);
        mInputTopicLayout.setOnClickListener(this);
        mStateImageVIew = (ImageView) findViewById(R.id.imageViewTopicState);
        mTopicTitleTextView = (TextView) findViewById(R.id.textViewTopicTitle);
        mCloseImageView = (ImageView) findViewById(R.id.imageViewTopicClose);
        mCloseImageView.setOnClickListener(this);
    }

    /**
     * Null or empty titles are ignored. Calling again while a topic is shown just replaces the
     * title, and dropping the row's listener keeps topic choice from being reopened until the
     * topic is cleared.
     */
    public void addTopicTitle(String title){
        if(!TextUtils.isEmpty(title)){
            mTopicTitleTextView.setText(title);
            mTopicTitleTextView.requestLayout();

            if(!mHasTopic){
                mStateImageVIew.setImageResource(R.drawable.lf_ugc_publish_ic_topic_selected);
            }
            mHasTopic = true;
            if(mCloseImageView.getVisibility() == View.GONE){
                mCloseImageView.setVisibility(View.VISIBLE);
            }
            mInputTopicLayout.setOnClickListener(null);
        }
    }

    public void clearTopicTitle(){
        mStateImageVIew.setImageResource(R.drawable.lf_ugc_publish_ic_topic_add);

        mTopicTitleTextView.setText(LFBaseWidget.getApplicationContext().getString(R.string.lf_ugc_publish_preview_add_topic_tips));
        mTopicTitleTextView.requestLayout();

        mHasTopic = false;

        if(mCloseImageView.getVisibility() == View.VISIBLE){
            mCloseImageView.setVisibility(View.GONE);
        }
        // Re-registers the row tap that addTopicTitle removed, so topic choice can be opened
        // again.
        mInputTopicLayout.setOnClickListener(this);
    }

    public JSONArray getTopic(){
        // toString is overridden so serialising gives an empty string when no topic is set, and
        // [{"topicName":"..."}] when one is.
        JSONArray jsonArray = new JSONArray(){
            //空数组时返回空字符串
            @Override
            public String toString(){
                if(length() <= 0){
                    return "";
                }else{
                    return super.toString();
                }
            }
        };
        // The array holds at most one object, and only while a topic is shown.
        if(mHasTopic){
            String topicName = mTopicTitleTextView.getText().toString();
            if(!TextUtils.isEmpty(topicName)){
                try {
                    JSONObject jsonTopicName = new JSONObject();
                    jsonTopicName.put("topicName", topicName);
                    jsonArray.put(jsonTopicName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the row arrive only while no topic is set, because addTopicTitle removes that
        // listener.
        if(v.getId() == mCloseImageView.getId()){
            clearTopicTitle();
        }else if(v.getId() == mInputTopicLayout.getId()){
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(),
                    GarbetoProtocol.GARBETO_PROTOCOL_TOPIC_CHOICE));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
