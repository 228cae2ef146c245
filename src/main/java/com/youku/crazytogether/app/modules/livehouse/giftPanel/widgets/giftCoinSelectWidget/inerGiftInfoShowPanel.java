package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.giftCoinSelectWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The panel over the gift quantity picker (in no file; written from GiftSelectWidget): the gift's big picture
 * (SetBigImage) and the picked entry's text, moved along with the picked dot (updatedata: how far along the bar, 0
 * to 100, and the text).
 */
public class inerGiftInfoShowPanel extends LinearLayout {

    private final ImageView image;
    private final TextView text;

    public inerGiftInfoShowPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        image = new ImageView(context);
        text = new TextView(context);
        addView(image);
        addView(text);
    }

    public void SetBigImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void updatedata(int dgree, String info) {
        text.setText(info);
        text.setTranslationX((getWidth() - text.getWidth()) * dgree / 100f);
    }
}
