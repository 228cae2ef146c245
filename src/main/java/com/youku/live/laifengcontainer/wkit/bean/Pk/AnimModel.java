/*
 * Holds one PK animation's code and type together with an animated view and a plain ImageView. The
 * fields are public, so callers can use either the setters or direct field access.
 */
package com.youku.live.laifengcontainer.wkit.bean.Pk;

import android.widget.ImageView;

import com.youku.laifeng.baselib.support.animationview.AnimationImageView;

public class AnimModel {

    public String animCode;
    public String animType;
    public AnimationImageView animView;
    public ImageView normalView;

    public void setAnimCode(String animCode) {
        this.animCode = animCode;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public void setAnimView(AnimationImageView view) {
        this.animView = view;
    }

    /**
     * Writes normalView, even though the setter name spells it with a lowercase "v".
     */
    public void setNormalview(ImageView view) {
        this.normalView = view;
    }

}
