// Stand-in for the Taobao UI kit URL image view (com.taobao.uikit, not served): an ImageView that loads
// the image at a URL through the Phenix stand-in, optionally fading it in.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class TUrlImageView extends ImageView {
    private static final long FADE_IN_MILLIS = 300;

    private String imageUrl;
    private boolean fadeIn;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Shown until the image at the URL has loaded.
    public void setPlaceHoldImageResId(int resId) {
        setImageResource(resId);
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setImageUrl(final String url) {
        this.imageUrl = url;
        if (url == null || url.length() == 0) {
            return;
        }
        Phenix.instance().with(getContext()).load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // A later setImageUrl wins over a load that finishes late.
                if (!url.equals(imageUrl)) {
                    return true;
                }
                BitmapDrawable drawable = event.getDrawable();
                setImageDrawable(drawable);
                if (fadeIn) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(FADE_IN_MILLIS);
                    startAnimation(fade);
                }
                return true;
            }
        }).fetch();
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
