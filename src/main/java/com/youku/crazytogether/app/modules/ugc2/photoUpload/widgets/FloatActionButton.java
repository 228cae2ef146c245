/*
 * A LinearLayout that inflates a fixed layout containing a text label and an image into itself,
 * then lets callers set the text and the image resource. Every constructor runs init, so the two
 * child views are looked up once and are ready before either setter is used.
 */
package com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;

public class FloatActionButton extends LinearLayout {

    private Context context;

    private TextView textLabel;
    private ImageView imageView;

    public FloatActionButton(Context context) {
        super(context);
        init(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true the inflated children become children of this layout,
        // which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_float_action_button, this, true);
        this.context = context;
        textLabel = (TextView) findViewById(R.id.button_text_label);
        imageView = (ImageView) findViewById(R.id.button_image_view);
    }

    /**
     * Relies on init having found button_text_label in the inflated layout; setImageSource
     * likewise relies on button_image_view.
     */
    public void setText(String text) {
        textLabel.setText(text);
        invalidate();
    }

    public void setImageSource(int resId) {
        imageView.setImageResource(resId);
        invalidate();
    }
}
