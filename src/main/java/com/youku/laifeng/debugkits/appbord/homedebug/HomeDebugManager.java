/*
 * Shows and hides one guide window, held in a static field so that a second show adds nothing and
 * hide can run from any caller. It borrows the float button's overlay params and window manager,
 * then stretches the window over the whole screen and lets every touch pass through it.
 */
package com.youku.laifeng.debugkits.appbord.homedebug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

import com.youku.laifeng.debugkits.appbord.floatbutton.FloatButtonManager;

/**
 * The guide lines of the home page's live preview: a window over the whole screen that lets
 * touches through and draws the horizontal and vertical centre lines.
 */
public class HomeDebugManager {
    private static View sGuide;

    public static void showGuide(Context context) {
        // A show while the guide is already up returns early, so only one guide window is added.
        if (sGuide != null) {
            return;
        }
        Context app = context.getApplicationContext();
        sGuide = new GuideView(app);
        WindowManager.LayoutParams params = FloatButtonManager.overlayParams(app);
        // FLAG_NOT_TOUCHABLE, added to the base FLAG_NOT_FOCUSABLE, passes every touch to the page
        // below.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // overlayParams sets y to half the screen height; it is reset to 0 so the full-screen
        // window starts at the top.
        params.y = 0;
        FloatButtonManager.windowManager(app).addView(sGuide, params);
    }

    public static void hideGuide() {
        if (sGuide != null) {
            // Removes through the view's own context, the application context it was created with.
            FloatButtonManager.windowManager(sGuide.getContext()).removeView(sGuide);
            sGuide = null;
        }
    }

    public static boolean isGuideShowing() {
        return sGuide != null;
    }

    private static class GuideView extends View {
        private final Paint paint = new Paint();

        GuideView(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Integer halves: with a width of 1081 the vertical line sits at x 540.
            canvas.drawLine(w / 2, 0, w / 2, h, paint);
            canvas.drawLine(0, h / 2, w, h / 2, paint);
        }
    }
}
