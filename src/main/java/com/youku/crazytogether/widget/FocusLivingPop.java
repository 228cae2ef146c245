/*
 * Popup that shows one line naming an anchor, pinned to the top-right of the window holding a
 * given view. The content is inflated once in the constructor and reused. showAtAnchor only swaps
 * the text, and setContentClickListener puts a click handler on the whole content.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public class FocusLivingPop extends PopupWindow{
    private Context context;
    private int xOffset;
    private int yOffset;
    private View contentView;
    private TextView anchorNameView;
    public FocusLivingPop(Context context) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.pop_down_focus_living, null);
        anchorNameView = (TextView)contentView.findViewById(R.id.tv_focus_living_anchor_name);
        xOffset = DensityUtil.dpToPx(0);
        // Places the popup 54dp below the top edge and flush with the right edge; these are
        // offsets from the RIGHT|TOP gravity used in showAtAnchor.
        yOffset = DensityUtil.dpToPx(54);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        this.setAnimationStyle(R.style.cardPopupAnimation);
    }
    
    public void showAtAnchor(View view, String anchorName){
        // Dismissing first makes a repeat call re-show the popup with the new name, instead of
        // leaving the open one as it was.
        if (isShowing()){
            this.dismiss();
        }
        anchorNameView.setText(anchorName);
        showAtLocation(view, Gravity.RIGHT | Gravity.TOP , xOffset, yOffset);
    }
    
    public void setContentClickListener(View.OnClickListener clickListener) {
        contentView.setOnClickListener(clickListener);
    }
}
