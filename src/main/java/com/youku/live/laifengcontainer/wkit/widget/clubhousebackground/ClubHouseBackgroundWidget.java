/*
 * Supplies the background image of the clubhouse room. The host view is inflated once, and its
 * image is given a height of 70% of the screen width. The widget then registers for the
 * live-full-info data key. When that data arrives, the theme's play169ImgUrl is loaded into the
 * image, with the local voice-room drawable as placeholder and error fallback. After destroy
 * clears the image reference, incoming data no longer loads anything.
 */
package com.youku.live.laifengcontainer.wkit.widget.clubhousebackground;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.base.LiveBaseWidget;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.preloader.Preloader;
import com.youku.live.widgets.protocol.IDataHandler;

public class ClubHouseBackgroundWidget extends LiveBaseWidget implements IDataHandler {
    public static final String WIDGET_NAME = "ClubHouseBackground";

    /**
     * Cleared in destroy; onDataChanged checks it for null before loading into it.
     */
    private ImageView mBg;
    private RelativeLayout frameLayout;

    @Override
    public View initHostView(Context context) {
        // Inflated only on the first call; later calls reuse the same layout but still register
        // the data handler again.
        if (frameLayout == null) {
            frameLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lfcontainer_clubhouse_bg, null);
            mBg = frameLayout.findViewById(R.id.clubhouse_bg);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // Integer math gives 70% of the width, e.g. 1080 px wide yields 756 px tall.
            int height = width * 7 / 10;
            // A zero width leaves the layout's own height in place instead of collapsing the
            // image.
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = mBg.getLayoutParams();
                layoutParams.height = height;
                mBg.setLayoutParams(layoutParams);
            }
        }
        // Subscribes to the live-full-info key so that onDataChanged receives the room data.
        getEngineInstance().addDataHandler("mtop.youku.live.com.livefullinfo", this);
        return frameLayout;
    }

    private void init() {
    }

    private void loadAudioBackground(final ImageView view) {
        // A preloaded drawable is used directly when available; otherwise Phenix loads the same
        // image, with the voice-room drawable as placeholder and on error.
        Drawable drawable = Preloader.getInstance().getPreloadDrawable("https://image.cdn.example/image/80D79E66DD98431C91E414AF528E823F", null);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else {
            Phenix.instance().load("https://image.cdn.example/image/80D79E66DD98431C91E414AF528E823F")
                    .error(R.drawable.lfcontainer_bg_voice_room)
                    .placeholder(R.drawable.lfcontainer_bg_voice_room)
                    .into(view);
        }
        // Center-crop fills the view and crops whichever side overflows.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Once the reference is null, later onDataChanged calls skip loading.
        mBg = null;
    }

    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        // instanceof also rejects null, so only a real LiveFullInfoData gets past this check.
        if (("mtop.youku.live.com.livefullinfo").equals(key) && newValue instanceof LiveFullInfoData) {
            LiveFullInfoData liveFullInfoData = (LiveFullInfoData) newValue;
            if(liveFullInfoData != null && mBg != null){
                // The theme's image replaces the background; the voice-room drawable shows while
                // it loads and stays if the load fails.
                Phenix.instance().load(liveFullInfoData.theme.play169ImgUrl).error(R.drawable.lfcontainer_bg_voice_room).placeholder(R.drawable.lfcontainer_bg_voice_room).into(mBg);
                mBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }
}
