package com.youku.laifeng.cms.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.youku.arch.util.ScrollStateHelper;

/**
 * View helpers of the home cards: sizes in dp, rounded corners and picture loading with a
 * placeholder.
 */
public class ViewUtils2 {

    /**
     * The type of a corner mark as a number (0 when it is none).
     */
    public static int getMarkType(String type) {
        try {
            return type == null ? 0 : Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dp2px(Context context, float dp) {
        return ScrollStateHelper.dp2px(context, dp);
    }

    public static int dpToPixel(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void setViewRoundedCorner(View view, int radius) {
        ScrollStateHelper.setViewRoundedCorner(view, radius);
    }

    /**
     * Shows the placeholder, then the picture at url once it is loaded; an empty url leaves the
     * placeholder.
     */
    public static void loadImage(String url, ImageView imageView, int placeholderResId,
                                 IPhenixListener<SuccPhenixEvent> succListener, PhenixOptions options) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        PhenixCreator creator = Phenix.instance().load(url).placeholder(placeholderResId).error(placeholderResId);
        if (options != null && options.bitmapProcessors != null) {
            creator.bitmapProcessors(options.bitmapProcessors);
        }
        if (succListener != null) {
            creator.succListener(succListener);
        }
        creator.into(imageView);
    }
}
