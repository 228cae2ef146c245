package com.youku.laifeng.ugcpub.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.ugcpub.R;

/**
 * The share panel of a short video, shown over the activity's content: the video's cover and one
 * button per share platform. The caller binds the buttons to mView and shows or hides the panel.
 */
public class SVShareToast {

    public final View mView;
    public final String mImageUrl;
    private final Activity mActivity;

    public SVShareToast(Activity activity, String imageUrl) {
        mActivity = activity;
        mImageUrl = imageUrl;
        mView = View.inflate(activity, R.layout.lf_layout_sv_share_toast, null);
    }

    public void show() {
        if (mView.getParent() == null) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
