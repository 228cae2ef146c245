/*
 * A frame that inflates a mask layout holding one image view. Callers set the mask bitmap and
 * toggle visibility through show and hide.
 */
package com.youku.laifeng.module.roomwidgets.showlive.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;

public class PlayerMaskView extends FrameLayout {
    private Context mContext;
    private View maskRoot;
    private ImageView mMaskView;
    public PlayerMaskView(Context context) {
        super(context, null);
        this.mContext = context;
        initView();
    }

    public PlayerMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    public PlayerMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns the parent, so maskRoot is this PlayerMaskView
        // itself and show/hide act on the whole view.
        maskRoot = LayoutInflater.from(mContext).inflate(R.layout.lf_player_mask_view, this, true);
        mMaskView = maskRoot.findViewById(R.id.maskView);
    }

    public void setMaskBitmap(Bitmap bitmap){
        // The bitmap is passed straight to the image view, so whatever was shown before is
        // replaced.
        mMaskView.setImageBitmap(bitmap);
    }

    public  void show(){
        UIUtil.setGone(false, maskRoot);
    }

    public  void hide(){
        UIUtil.setGone(true, maskRoot);
    }
}
