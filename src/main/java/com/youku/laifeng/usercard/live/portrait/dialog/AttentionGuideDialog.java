/*
 * Builds a title-less dialog from lf_dialog_attention_guide holding an avatar, a nick and a follow
 * button. setUserInfo fills the avatar and nick, setScreenMode places the window, and a tap on the
 * follow button calls the listener and then dismisses. Unlike the exit dialog, the listener runs
 * before the dismiss.
 */
package com.youku.laifeng.usercard.live.portrait.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;

/**
 * The follow guide shown to a viewer who has not followed the anchor: the anchor's avatar and
 * nick with a follow button, at the bottom in portrait and at the right in full screen.
 */
public class AttentionGuideDialog extends Dialog {

    public interface OnAttentionButtonClickListener {
        void onAttentionButtonClick();
    }

    private final ImageView mAvatar;
    private final TextView mNick;
    private OnAttentionButtonClickListener mListener;

    public AttentionGuideDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_attention_guide);
        mAvatar = (ImageView) findViewById(R.id.attention_guide_avatar);
        mNick = (TextView) findViewById(R.id.attention_guide_nick);
        findViewById(R.id.attention_guide_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAttentionButtonClick();
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setOnAttentionButtonClickListener(OnAttentionButtonClickListener listener) {
        this.mListener = listener;
    }

    public void setUserInfo(String avatarUrl, String nick) {
        mNick.setText(nick);
        IImageFacotry imageFactory = ServiceLocator.getService(IImageFacotry.class);
        // With no image service registered the avatar keeps what the layout gave it; the nick is
        // set either way.
        if (imageFactory != null) {
            imageFactory.displayRound(avatarUrl, mAvatar);
        }
    }

    public void setScreenMode(boolean isFullScreen) {
        Window window = getWindow();
        if (window != null) {
            // Full screen puts it in the bottom-right corner at its content's width; otherwise it
            // spans the bottom at full width. Height always wraps the content, and a later call
            // switches the placement on the same window.
            window.setGravity(isFullScreen ? Gravity.RIGHT | Gravity.BOTTOM : Gravity.BOTTOM);
            window.setLayout(isFullScreen ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
