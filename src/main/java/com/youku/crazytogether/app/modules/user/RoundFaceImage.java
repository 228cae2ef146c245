/*
 * Shows a round avatar over an optional ring image. Both constructors inflate the layout into this
 * view and keep its two ImageViews. Each setter then sets the ring's visibility, and the border
 * and gender setters also replace its drawable. Every setter finally loads faceUrl into the face
 * view with the round avatar options from LFImageLoaderTools. setInfo only hides the ring, so a
 * drawable chosen by an earlier call stays in place for the next time the ring is shown.
 */
package com.youku.crazytogether.app.modules.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.core.R;

public class RoundFaceImage extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * This is the same object as this view. inflate with attachToRoot true returns the root it
     * attached to, so lookups through mView search this layout's children.
     */
    private View mView;

    private ImageView faceImage;
    /**
     * This is the ring behind the face. Its drawable comes from the layout until setInfoWithBorder
     * or setFaceByGender replaces it.
     */
    private ImageView roundBackground;

    public RoundFaceImage(Context context) {
        super(context);
        initView();
    }

    public RoundFaceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Hides the ring entirely. setInfoWithBorder and setFaceByGender show it again.
     */
    public void setInfo(String faceUrl) {
        IpChange ipChange = $ipChange;
        // A supported id sends the call to $ipChange and skips the body, as in every guard of this
        // form below.
        if (AndroidInstantRuntime.support(ipChange, "15359")) {
            ipChange.ipc$dispatch("15359", new Object[]{this, faceUrl});
            return;
        }
        this.roundBackground.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(faceUrl, this.faceImage, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
    }

    public void setInfoWithBorder(String faceUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15369")) {
            ipChange.ipc$dispatch("15369", new Object[]{this, faceUrl});
            return;
        }
        // Swaps the drawable and shows the ring, which setInfo may have hidden.
        this.roundBackground.setImageResource(R.drawable.lf_gift_border);
        this.roundBackground.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(faceUrl, this.faceImage, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
    }

    /** The face over a ring of the user's gender (the older timeline rows call it). */
    public void setFaceByGender(boolean isMale, String faceUrl) {
        // isMale true picks the male ring drawable and false the female one. The face load that
        // follows is identical to the other setters.
        this.roundBackground.setImageResource(isMale ? R.drawable.lf_roundface_background_male : R.drawable.lf_roundface_background_female);
        this.roundBackground.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(faceUrl, this.faceImage, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15373")) {
            ipChange.ipc$dispatch("15373", new Object[]{this});
            return;
        }
        // This must run before any setter, since all three dereference roundBackground and
        // faceImage; both constructors call it.
        this.mView = LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_widget_roundface, this, true);
        this.roundBackground = (ImageView) this.mView.findViewById(R.id.roundbackground);
        this.faceImage = (ImageView) this.mView.findViewById(R.id.imgv_userface);
    }
}
