package com.youku.ykmediasdk.bytedeffect;

import android.content.Context;

import java.io.File;

/**
 * Paths of the beauty-effect resources that the studio's resource helper unpacks into the app's
 * external "assets" files folder, under "resource": the compose nodes (beauty, reshape, makeup)
 * and the stickers.
 */
public class EffectResourceHelper {
    private final Context mContext;

    public EffectResourceHelper(Context context) {
        mContext = context;
    }

    private String getResourcePath() {
        return mContext.getExternalFilesDir("assets") + File.separator + "resource" + File.separator;
    }

    /** The folder of the compose nodes, ending with a separator. */
    public String getComposePath() {
        return getResourcePath();
    }

    public String getStickerPath(String name) {
        return getResourcePath() + name;
    }
}
