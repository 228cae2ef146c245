// Stand-in for the Phenix image library (com.taobao.phenix, not served): one load request, built up and
// then started by into() or fetch().
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixCreator {
    private static final int RESULT_NOT_LOADED = 404;

    private final Phenix phenix;
    private final String url;
    private int placeholderResId;
    private int errorResId;
    private BitmapProcessor[] processors;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public PhenixCreator placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public PhenixCreator error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public PhenixTicket fetch() {
        return start(null, null);
    }

    public PhenixTicket into(ImageView imageView) {
        if (imageView != null && placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        return start(imageView, imageView == null ? null : imageView.getContext());
    }

    private PhenixTicket start(final ImageView target, final Context context) {
        final PhenixTicket ticket = new PhenixTicket();
        ImageLoader loader = phenix.loader(context);
        if (loader == null || url == null || url.length() == 0) {
            ticket.setDone();
            fail(target);
            return ticket;
        }
        loader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ticket.setDone();
                if (ticket.isCancelled()) {
                    return;
                }
                if (loadedImage == null) {
                    fail(target);
                    return;
                }
                Bitmap bitmap = loadedImage;
                if (processors != null) {
                    for (BitmapProcessor processor : processors) {
                        if (processor != null) {
                            bitmap = processor.process(url, bitmap);
                        }
                    }
                }
                BitmapDrawable drawable = new BitmapDrawable(context != null ? context.getResources() : null, bitmap);
                boolean handled = succListener != null && succListener.onHappen(new SuccPhenixEvent(drawable, false));
                if (target != null && !handled) {
                    target.setImageDrawable(drawable);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ticket.setDone();
                if (!ticket.isCancelled()) {
                    fail(target);
                }
            }
        });
        return ticket;
    }

    private void fail(ImageView target) {
        boolean handled = failListener != null && failListener.onHappen(new FailPhenixEvent(RESULT_NOT_LOADED));
        if (target != null && errorResId != 0 && !handled) {
            target.setImageResource(errorResId);
        }
    }
}
