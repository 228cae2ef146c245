/*
 * Shows one gift's picture in a square image 40 dp on a side, loaded by URL through the shared
 * image loader. setData takes the URL from the gift bean, while setImageIcon loads any URL
 * directly.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.util.UIUtil;

/** The gift icon that flies off the combo button on each combo send. */
public class CombGiftView extends FrameLayout {

    private static final int ICON_DP = 40;

    private final ImageView mIcon;

    public CombGiftView(Context context) {
        this(context, null);
    }

    public CombGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        // The 40 dp side is turned into pixels for the screen's density, so at density 3 the icon
        // is 120 px square.
        int size = UIUtil.dip2px(context, ICON_DP);
        addView(mIcon, new LayoutParams(size, size));
    }

    public void setData(GiftInfoBean gift) {
        // A null gift leaves the icon showing whatever it showed before.
        if (gift != null) {
            setImageIcon(gift.icon);
        }
    }

    public void setImageIcon(String url) {
        DagoImageLoader.getInstance().showDefault(getContext(), url, mIcon);
    }
}
