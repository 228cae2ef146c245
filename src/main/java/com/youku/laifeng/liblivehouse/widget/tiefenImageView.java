package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

/**
 * A guard seat of ActorInfoView, showing its guard's face (in no file; written from the view's calls).
 */
public class tiefenImageView extends NetworkImageView {

    public tiefenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
