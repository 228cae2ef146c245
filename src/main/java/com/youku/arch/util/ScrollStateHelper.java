package com.youku.arch.util;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Scroll state of a feed list: image loading waits while the list scrolls or is hidden and goes on
 * when it is idle again; also the part of a row that shows, and rounded corners of cards.
 */
public class ScrollStateHelper {

    public static void onScrolling(View view) {
        ImageLoader.getInstance().pause();
    }

    public static void onScrollIdle(View view) {
        ImageLoader.getInstance().resume();
    }

    public static void pause(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        ImageLoader.getInstance().pause();
    }

    public static void resume(RecyclerView recyclerView) {
        ImageLoader.getInstance().resume();
    }

    /**
     * The rows of the child (in pixels from its top) that lie inside the list: {from, to}.
     */
    public static int[] calculateExposeRange(RecyclerView recyclerView, View child) {
        int top = child.getTop();
        int from = Math.max(0, recyclerView.getPaddingTop() - top);
        int to = Math.min(child.getHeight(), recyclerView.getHeight() - recyclerView.getPaddingBottom() - top);
        return new int[]{from, Math.max(from, to)};
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setViewRoundedCorner(View view, final int radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
