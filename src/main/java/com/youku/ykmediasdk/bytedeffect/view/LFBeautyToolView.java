/*
 * Beauty toolbar that fills the base view with the config center's default beauty items and shows
 * them through a beauty-specific adapter.
 */
package com.youku.ykmediasdk.bytedeffect.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigCenter;
import com.youku.ykmediasdk.bytedeffect.model.LFBeautyItem;
import com.youku.ykmediasdk.bytedeffect.view.adapter.LFBaseBeautyToolRvAdapter;
import com.youku.ykmediasdk.bytedeffect.view.adapter.LFBeautyRvAdapter;

import java.util.ArrayList;

/**
 * 美颜相关的主页面
 */
public class LFBeautyToolView extends LFBaseBeautyToolView<LFBeautyItem> {

    public LFBeautyToolView(Context context) {
        super(context);
    }

    public LFBeautyToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LFBeautyToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<LFBeautyItem> buildData() {
        return LFBeautyConfigCenter.getDefaultBeauty();
    }

    @Override
    protected LFBaseBeautyToolRvAdapter getAdapter(Context context) {
        return new LFBeautyRvAdapter(context);
    }

    /**
     * Redraws one row after its value changes elsewhere; position must be a valid adapter index.
     */
    public void updateBeautyValue(int position){
        mAdapter.notifyItemChanged(position);
    }
}
