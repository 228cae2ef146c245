/*
 * Shows a full-size background image for an audio room. The host view is a FrameLayout holding one
 * ImageView, which is added at once. Its image is loaded right away, or, when the context is an
 * Activity, in a named page task handed to LivePageTaskHolder. Loading prefers a drawable already
 * held by Preloader and falls back to a Phenix network load.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.base.LiveBaseWidget;
import com.youku.live.livesdk.monitor.page.LivePageTaskHolder;
import com.youku.live.livesdk.preloader.Preloader;
import com.youku.live.widgets.protocol.IDataHandler;

public class AudioBackgroundWidget extends LiveBaseWidget implements IDataHandler {

    private FrameLayout frameLayout;

    @Override
    public View initHostView(Context context) {
        frameLayout = new FrameLayout(context);
        init();
        final ImageView bgIv = new ImageView(context);
        // Only an Activity can be passed to the page task holder, so any other context loads the
        // image at once.
        if (context instanceof Activity) {
            LivePageTaskHolder.getInstance().addPageNormalTask((Activity) context, true, new Runnable() {
                @Override
                public void run() {
                    loadAudioBackground(bgIv);
                }
            }, "loadAudioBackground");
        } else {
            loadAudioBackground(bgIv);
        }
        // -1 is MATCH_PARENT for both width and height, so the image fills the frame.
        frameLayout.addView(bgIv, -1, -1);
        return frameLayout;
    }

    private void loadAudioBackground(ImageView bgIv) {
        Drawable drawable = Preloader.getInstance().getPreloadDrawable("https://image.example/image/80D79E66DD98431C91E414AF528E823F", null);
        if (drawable != null) {
            bgIv.setImageDrawable(drawable);
        } else {
            // When the preload misses, the bundled voice-room drawable is shown while loading and
            // again if the load fails.
            Phenix.instance().load("https://image.example/image/80D79E66DD98431C91E414AF528E823F").
                    error(R.drawable.lfcontainer_bg_voice_room).
                    placeholder(R.drawable.lfcontainer_bg_voice_room).into(bgIv);
        }
        // This is set after both branches, so the preloaded and the network image are cropped the
        // same way.
        bgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void init() {

    }

    @Override
    public void onDataChanged(String key, Object token, Object data) {

    }
}
