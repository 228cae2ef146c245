/*
 * Makeup and filter toolbar built on the base view. Its items come from the config manager
 * singleton, a makeup-specific adapter shows them, and it uses its own layout. Its reset button
 * always shows the same origin icon with rounded corners, so the checked and unchecked states
 * differ only in background and text color.
 */
package com.youku.ykmediasdk.bytedeffect.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigManager;
import com.youku.ykmediasdk.beautyview.MediaSDKDensityUtil;
import com.youku.ykmediasdk.bytedeffect.model.LFMakeupStyleItem;
import com.youku.ykmediasdk.bytedeffect.view.adapter.LFBaseBeautyToolRvAdapter;
import com.youku.ykmediasdk.bytedeffect.view.adapter.LFMakeupStyleRvAdapter;

import java.util.ArrayList;

/**
 * 美妆、滤镜相关的主页面
 */
public class LFMakeupStyleToolView extends LFBaseBeautyToolView<LFMakeupStyleItem> {

    public LFMakeupStyleToolView(Context context) {
        super(context);
    }

    public LFMakeupStyleToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LFMakeupStyleToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<LFMakeupStyleItem> buildData() {
        return LFBeautyConfigManager.getInstance().getMakeupstyleConfigs();
    }

    @Override
    protected LFBaseBeautyToolRvAdapter getAdapter(Context context) {
        return new LFMakeupStyleRvAdapter(context);
    }

    @Override
    protected void setResetStyle() {
        // Loads getResetIcon as a drawable resource with all corners rounded by 6 dp converted to
        // pixels; unlike the base version, it leaves the container background untouched.
        Phenix.instance().load(SchemeInfo.wrapRes(getResetIcon()))
                .bitmapProcessors(new RoundedCornersBitmapProcessor(MediaSDKDensityUtil.dip2px(getContext(), 6), 0, RoundedCornersBitmapProcessor.CornerType.ALL))
                .into(mResetImage);
        mResetTxt.setTextColor(Color.WHITE);
    }

    @Override
    protected void resetState() {
        // Resets only the background; the image and text color keep whatever was last applied.
        mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_unselect_bg);
    }

    @Override
    protected void setResetChecked() {
        // Reloads the same rounded icon as setResetStyle, then switches to the selected background
        // and text color 0xFFFFE10A.
        Phenix.instance().load(SchemeInfo.wrapRes(getResetIcon()))
                .bitmapProcessors(new RoundedCornersBitmapProcessor(MediaSDKDensityUtil.dip2px(getContext(), 6), 0, RoundedCornersBitmapProcessor.CornerType.ALL))
                .into(mResetImage);
        mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_select_bg);
        mResetTxt.setTextColor(0xFFFFE10A);
    }

    @Override
    protected int getResetIcon() {
        return R.drawable.yk_media_sdk_makeup_origin_icon;
    }

    @Override
    protected int getLayoutId() {
        // This layout must still provide every view id the base class looks up.
        return R.layout.yk_media_sdk_makeup_style_layout;
    }

    public void updateMakeUpValue(int position) {
        // Refreshes one row after its values change; position must be within the adapter's range.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected String getResetText() {
        return "重置";
    }

}
