/*
 * A removal overlay built from an inflated layout with a top area and a bottom area; the gap
 * between them is the band a sticker may occupy. The bottom area is sized to 40% of the screen
 * height when the view is built. isOutOfRange compares a vertical span against the screen
 * positions of the two areas, so its answers hold only after layout has placed them.
 */
package com.youku.laifeng.livestudio.view.sticker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.livestudio.R;

public class LFStickerRemoveView extends LinearLayout {

    private View topArea;
    private View bottomArea;

    public LFStickerRemoveView(Context context) {
        super(context);
        initView();
    }

    public LFStickerRemoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LFStickerRemoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        inflate(getContext(), R.layout.lf_ls_layout_sticker_remove, this);

        topArea = findViewById(R.id.remove_top_area);
        bottomArea = findViewById(R.id.remove_bottom_area);

        if(bottomArea.getLayoutParams() !=null) {
            // Example: on a screen 2000 px tall the bottom area becomes 800 px. The height is
            // changed only when layout params already exist.
            bottomArea.getLayoutParams().height = (int)(UIUtil.getScreenHeight(getContext()) * 0.4);
        }
    }

    /**
     *
     * @param targetY sticker y
     * @param targetHeight sticker height
     * @return sticker is in remove range
     */
    public boolean isOutOfRange(int targetY, int targetHeight){
        // The target must be given in screen coordinates, because both bounds come from
        // getLocationOnScreen. Example with topY 300 and bottomY 1200: y 250 returns true; y 400
        // with height 900 reaches 1300 and returns true; y 400 with height 700 returns false.
        if(targetY < getTopY() || targetY + targetHeight > getBottomY()){
            return true;
        } else {
            return false;
        }
    }

    public float getTopY(){
        int[] tiArr=new int[2];
        topArea.getLocationOnScreen(tiArr);
        // Screen y of the top area's lower edge, that is its top plus its height.
        return tiArr[1]+topArea.getHeight();
    }

    public float getBottomY(){
        int[] biArr=new int[2];
        bottomArea.getLocationOnScreen(biArr);
        // Screen y of the bottom area's upper edge.
        return biArr[1];
    }

}
