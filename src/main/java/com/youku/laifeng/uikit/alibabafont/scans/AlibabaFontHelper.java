package com.youku.laifeng.uikit.alibabafont.scans;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hands out the Alibaba number typeface, read once from the app's assets and shared by every view
 * that is attached. When the last view clears it, the typeface is dropped. Without the font file
 * in the assets, views get null and keep the default typeface.
 */
public class AlibabaFontHelper {
    private static final String FONT_ASSET_PATH = "fonts/AlibabaSans-Bold.otf";

    private static final Set<TextView> sUsers = Collections.newSetFromMap(new WeakHashMap<TextView, Boolean>());
    private static Typeface sTypeface;
    private static boolean sLoadFailed;

    public static synchronized Typeface resolveTypeface(TextView view) {
        if (view == null) {
            return null;
        }
        if (sTypeface == null && !sLoadFailed) {
            try {
                sTypeface = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), FONT_ASSET_PATH);
            } catch (Exception e) {
                sLoadFailed = true;
            }
        }
        if (sTypeface != null) {
            sUsers.add(view);
        }
        return sTypeface;
    }

    public static synchronized void clearTypeface(TextView view) {
        sUsers.remove(view);
        if (sUsers.isEmpty()) {
            sTypeface = null;
        }
    }
}
