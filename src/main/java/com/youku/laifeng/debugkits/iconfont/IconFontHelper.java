package com.youku.laifeng.debugkits.iconfont;

import android.graphics.Typeface;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * The one icon typeface that the icon text views share: loaded from the assets on the first
 * obtain, dropped when the last view has released it. Without the font file in the assets the
 * views draw with the default typeface.
 */
public class IconFontHelper {
    private static final String FONT_PATH = "iconfont/iconfont.ttf";

    private static Typeface sTypeface;
    private static final Set<View> sHolders = new HashSet<>();

    public static synchronized Typeface obtainTypeface(View view) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(view.getContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT;
            }
        }
        sHolders.add(view);
        return sTypeface;
    }

    public static synchronized void releaseTypeface(View view) {
        sHolders.remove(view);
        if (sHolders.isEmpty()) {
            sTypeface = null;
        }
    }
}
