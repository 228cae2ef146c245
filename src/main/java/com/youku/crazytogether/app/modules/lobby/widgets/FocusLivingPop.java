/*
 * Shows a popup that drops in near the top-right of the window, showing an anchor name in an
 * inflated layout. The constructor builds the view and fixes the offsets once, and each `show`
 * call only swaps the text and places the popup. Callers attach a click handler to the whole
 * content view.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.core.R;

public class FocusLivingPop extends PopupWindow {
	
	private Context mContext;
	private View mView;
	private int posX;
	private int posY;
	private TextView mAnchorName;
	
	public FocusLivingPop(final Context context) {
		this.mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.lf_pop_down_focus_living, null);
		mAnchorName = (TextView) mView.findViewById(R.id.tv_focus_living_anchor_name);
		// Offsets are in pixels, converted from dp: 0 from the right edge and 54dp down from the
		// top, relative to the gravity used in `show`.
		posX = Utils.DpToPx(0.0F);
		posY = Utils.DpToPx(54.0F);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(mView);
        this.setAnimationStyle(R.style.lf_cardPopupAnimation);
    }
	
	/**
	 * A popup that is already visible is dismissed first, so repeated calls show one popup with
	 * the latest name rather than failing on a second show.
	 */
	public void show(View view, String anchorName) {
        if (isShowing()) {
            dismiss();
        }
        mAnchorName.setText(anchorName);
		this.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, posX, posY);
	}

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mView.setOnClickListener(onClickListener);
    }
	
}
