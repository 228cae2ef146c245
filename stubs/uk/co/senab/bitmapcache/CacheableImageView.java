// Stand-in for Android-BitmapCache (uk.co.senab.bitmapcache, not served): an ImageView that shows cached
// bitmap drawables.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CacheableImageView extends ImageView {
    public CacheableImageView(Context context) {
        super(context);
    }

    public CacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageCachedBitmap(CacheableBitmapDrawable drawable) {
        setImageDrawable(drawable);
    }
}
