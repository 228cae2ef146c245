/*
 * Shows the summary at the end of a call: two avatars, the call duration and a coin count taken
 * from the BillsInfo given to setEndInfo. It also has a close button whose tap is forwarded to an
 * optional listener. All three constructors inflate the same layout into this view and look up its
 * children.
 */
package com.youku.laifeng.facetime.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.bean.BillsInfo;

/**
 * 通话结束时显示的view
 */
public class VideoChatFinishView extends LinearLayout implements View.OnClickListener {

    private Button mCloseButton;
    private CircleImageView mCallImageView;
    private CircleImageView mAcceptImageView;
    private TextView mTimeTextVIew;
    private TextView mCoinsTextView;

    private OnCloseClickListener mCloseClickListener;

    public VideoChatFinishView(Context context) {
        super(context);
        init(context);
    }

    public VideoChatFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoChatFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing attachToRoot as true adds the layout's views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.lf_layout_video_chat_finish, this, true);

        mCallImageView = (CircleImageView) findViewById(R.id.lf_call_imageView_avatar);
        mAcceptImageView = (CircleImageView) findViewById(R.id.lf_accept_imageView_avatar);
        mTimeTextVIew = (TextView) findViewById(R.id.lf_text_time);
        mCoinsTextView = (TextView) findViewById(R.id.lf_text_coins);
        mCloseButton = (Button) findViewById(R.id.lf_call_button_close);

        mCloseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener the close tap does nothing, and the view never hides
        // itself.
        if (v.getId() == R.id.lf_call_button_close) {
            if (mCloseClickListener != null) {
                mCloseClickListener.onEndInfoCloseClick();
            }
        }
    }

    public interface OnCloseClickListener {
        void onEndInfoCloseClick();
    }

    public void setOnCloseListener(OnCloseClickListener listener) {
        mCloseClickListener = listener;
    }

    public void setEndInfo(BillsInfo endInfo) {
        DisplayImageOptions options = LFImageLoaderTools.getInstance().getRectOption();
        ImageLoader.getInstance().displayImage(endInfo.firstUrl, mCallImageView, options);
        ImageLoader.getInstance().displayImage(endInfo.secondUrl, mAcceptImageView, options);
        // minute is multiplied by 60 because formatDuring is given seconds, just as the call timer
        // in UserFocusView passes its seconds count; 3 minutes becomes 180.
        mTimeTextVIew.setText(DateTimeUtils.formatDuring(endInfo.minute*60));
        // Concatenating with an empty string turns the coin value into its text form before it is
        // displayed.
        mCoinsTextView.setText(endInfo.coins + "");
    }
}
