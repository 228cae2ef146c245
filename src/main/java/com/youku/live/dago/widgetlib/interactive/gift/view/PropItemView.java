/*
 * Builds a backpack prop cell in code as a vertical, centred column of icon, name, count and check
 * mark, and fills it from a GiftPropBean. setData loads the icon and name and then calls
 * updateData and updateSelectState. Those two can also be called alone to refresh only the count
 * or only the chosen state.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;

/** One cell of the backpack page: the prop's picture, name and count, and whether it is chosen. */
public class PropItemView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mCount;
    private final GiftCheckableImageView mCheckState;

    public PropItemView(Context context) {
        this(context, null);
    }

    public PropItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mName = new TextView(context);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCount = new TextView(context);
        addView(mCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCheckState = new GiftCheckableImageView(context);
        // The check mark gets a resource id so it can be found by id from outside this view.
        mCheckState.setId(com.youku.live.dago.widgetlib.R.id.id_iv_prop_check_state);
        addView(mCheckState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(GiftPropBean bean) {
        if (bean == null) {
            // A null bean leaves the cell showing whatever it held before.
            return;
        }
        DagoImageLoader.getInstance().showDefault(getContext(), bean.icon, mIcon);
        mName.setText(bean.name);
        updateData(bean);
        updateSelectState(bean);
    }

    /** Shows the count the prop has now. */
    public void updateData(GiftPropBean bean) {
        if (bean != null) {
            // A null count clears the text instead of leaving the previous prop's count.
            mCount.setText(bean.num == null ? "" : bean.num);
        }
    }

    public void updateSelectState(GiftPropBean bean) {
        // A null bean counts as not chosen. INVISIBLE keeps the mark's space, so the cell's height
        // does not change when it is chosen.
        boolean checked = bean != null && bean.isChecked;
        setSelected(checked);
        mCheckState.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
