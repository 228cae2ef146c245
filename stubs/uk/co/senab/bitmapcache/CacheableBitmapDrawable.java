// Stand-in for Android-BitmapCache (uk.co.senab.bitmapcache, not served): a bitmap drawable kept in the
// cache under its key.
package uk.co.senab.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CacheableBitmapDrawable extends BitmapDrawable {
    private final String url;

    public CacheableBitmapDrawable(String url, Bitmap bitmap) {
        super(bitmap);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    // A recycled bitmap can no longer be drawn.
    public boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
