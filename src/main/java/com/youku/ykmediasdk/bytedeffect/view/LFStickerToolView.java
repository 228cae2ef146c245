/*
 * Supplies data for the sticker tool view. It pulls the sticker list from the beauty config center
 * and clears every item's checked flag, and it provides a drawable and a text string for the reset
 * entry. The generic base view handles the list itself.
 */
package com.youku.ykmediasdk.bytedeffect.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigCenter;
import com.youku.ykmediasdk.bytedeffect.model.LFSticker2DItem;

import java.util.ArrayList;

public class LFStickerToolView extends LFBaseBeautyToolView<LFSticker2DItem> {

    public LFStickerToolView(Context context) {
        super(context);
    }

    public LFStickerToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LFStickerToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<LFSticker2DItem> buildData() {
        ArrayList<LFSticker2DItem> stickerConfigs = LFBeautyConfigCenter.getBytesStickerConfigs();
        // Clears isChecked on every config each time the data is built, so no sticker starts out
        // highlighted.
        for (LFSticker2DItem item : stickerConfigs) {
            item.isChecked = false;
        }
        return stickerConfigs;
    }

    @Override
    protected int getResetIcon() {
        return R.drawable.ykm_makeup_none;
    }

    @Override
    protected String getResetText() {
        return "无";
    }

}
