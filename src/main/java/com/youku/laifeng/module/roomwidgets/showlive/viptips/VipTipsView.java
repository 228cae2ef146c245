/*
 * Inflates one fixed layout into this frame from every constructor; it has no state or behavior
 * beyond that.
 */
package com.youku.laifeng.module.roomwidgets.showlive.viptips;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youku.laifeng.module.room.R;

public class

VipTipsView extends FrameLayout {
    public VipTipsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VipTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


    /**
     * Attaches the inflated children straight to this frame, and each constructor calls it exactly
     * once.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.lf_room_vip_tips_view,this);

    }


}
