// Stand-in for the Taobao UI kit URL image view (com.taobao.uikit, not served): an ImageView that loads
// the image at a URL through the Phenix stand-in, optionally fading it in.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class TUrlImageView extends ImageView {
    private static final long FADE_IN_MILLIS = 300;

    private String imageUrl;
    private boolean fadeIn;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private PhenixOptions phenixOptions;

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

    // Told each loaded image first; when it answers true the image is not shown by this view.
    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    // Told when an image could not be loaded.
    public TUrlImageView failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, phenixOptions);
    }

    // The options used by later setImageUrl(String) calls.
    public void setPhenixOptions(PhenixOptions options) {
        this.phenixOptions = options;
    }

    // The options' bitmap processors are applied to the loaded image.
    public void setImageUrl(final String url, PhenixOptions options) {
        this.imageUrl = url;
        if (url == null || url.length() == 0) {
            return;
        }
        PhenixCreator creator = Phenix.instance().with(getContext()).load(url);
        if (options != null && options.bitmapProcessors != null) {
            creator.bitmapProcessors(options.bitmapProcessors);
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // A later setImageUrl wins over a load that finishes late.
                if (!url.equals(imageUrl)) {
                    return true;
                }
                if (succListener != null && succListener.onHappen(event)) {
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
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                return url.equals(imageUrl) && failListener != null && failListener.onHappen(event);
            }
        }).fetch();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // The URL handed to the image loader for the last setImageUrl (no URL strategy rewrites it here).
    public String getLoadingUrl() {
        return imageUrl;
    }

    /** Pauses an animated image (its drawable stops). */
    public void pause() {
        if (getDrawable() instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) getDrawable()).stop();
        }
    }

    /** Lets a paused animated image go on. */
    public void resume() {
        if (getDrawable() instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) getDrawable()).start();
        }
    }
}
