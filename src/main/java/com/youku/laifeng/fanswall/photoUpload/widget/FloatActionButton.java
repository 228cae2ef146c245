package com.youku.laifeng.fanswall.photoUpload.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

/**
 * A simple float action button.
 */
public class FloatActionButton extends LinearLayout {

    // Views
    private TextView textLabel;
    private ImageView imageView;

    private Context context;

    public FloatActionButton(Context context) {
        super(context);
        initView(context);
    }

    public FloatActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public FloatActionButton(Context context, AttributeSet attributeSet, int defstyle) {
        super(context, attributeSet, defstyle);
        initView(context);
    }

    /**
     * Every constructor runs this. The layout is inflated and attached to this view, so both
     * lookups search its own children. If the layout lacks either id, the field stays null and
     * setText or setImageSource would throw.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.view_float_action_button, this, true);

        this.context = context;

        textLabel = (TextView) this.findViewById(IdRes.button_text_label);
        imageView = (ImageView) this.findViewById(IdRes.button_image_view);
    }

    /**
     * Set the label displayed on the button.
     * @param textLabelStr The label string.
     */
    public void setText(String textLabelStr) {
        textLabel.setText(textLabelStr);
        invalidate();
    }

    /**
     * Set the image icon displayed on the button.
     * @param resourceId The icon's resourceId in the resources.
     */
    public void setImageSource(int resourceId) {
        imageView.setImageResource(resourceId);
        invalidate();
    }
}
