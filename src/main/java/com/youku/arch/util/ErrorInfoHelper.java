/*
 * Shows a red text note with a card's "invalid" data entry and gives each row of the card's inner
 * list a top offset of the same height. One process-wide instance holds that height, worked out
 * once from the screen density of the first context passed in, and every method here sizes against
 * it. bindErrorInfo first takes the note view off any parent, so the same view can be added again
 * on each bind.
 */
package com.youku.arch.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/**
 * Shows, over a card, the note that its data was marked invalid (the "invalid" entry of its data),
 * and leaves room for it in the card's inner list.
 */
public class ErrorInfoHelper {

    private static ErrorInfoHelper sInstance;

    private final int mInfoHeight;

    private ErrorInfoHelper(Context context) {
        // 20 dp in pixels, truncated rather than rounded: at density 3.0 this is 60 px, at 1.5 it
        // is 30 px.
        mInfoHeight = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public static synchronized ErrorInfoHelper getInstance(Context context) {
        if (sInstance == null) {
            // Only the first call builds the instance, so later contexts are ignored and the
            // height keeps the first density.
            sInstance = new ErrorInfoHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void bindErrorInfo(TextView info, ViewGroup parent, boolean show, Object item, JSONObject data) {
        // Runs before the show test, so show=false also takes the note off screen; addView throws
        // if the view still has a parent.
        removeFromParent(info);
        if (!show) {
            return;
        }
        // A missing entry prints as "invalid: null"; data must not be null here.
        info.setText("invalid: " + data.get("invalid"));
        info.setTextColor(Color.RED);
        parent.addView(info, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mInfoHeight));
    }

    /**
     * Depth-first through the children in order, returning the first RecyclerView met at any
     * depth, or null when there is none.
     */
    public RecyclerView findRecyclerView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void adjustRecyclerView(RecyclerView recyclerView, Object item) {
        recyclerView.setClipToPadding(false);
    }

    public RecyclerView.ItemDecoration createItemDecoration(Object item) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the top is set, so each row of the list gets mInfoHeight of space above it.
                outRect.top = mInfoHeight;
            }
        };
    }
}
