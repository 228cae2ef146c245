/*
 * Lays out one small square picture per feed of the bound data. The selected picture is marked by
 * alpha, and a tap marks it and reports its index to the callback. The bar also sends a follow
 * request for the card's anchor and keeps the answer only for the data it was sent for. Each
 * setData rebuilds the pictures, marks the first one and forgets the follow state.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.cms.bizcomponent.shortvideo.bean.ShortVideoFeedData;
import com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.callback.ShortVideoCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel bar of a short-video card: one small picture per feed (the one playing is marked);
 * tapping one plays it. It also follows the card's anchor.
 */
public class NewerChannelView extends LinearLayout {

    /**
     * The marked picture is fully opaque, the others half transparent.
     */
    private static final float ALPHA_SELECTED = 1f;
    private static final float ALPHA_NORMAL = 0.5f;

    private ShortVideoCallback mCallback;
    private ShortVideoFeedData mData;
    /**
     * Only changed through setSelectedPosition, which does not check it against the feed count.
     */
    private int mSelectedPosition;
    /**
     * Reset to false by every setData, so it reflects only the current data.
     */
    private boolean mAttention;

    public NewerChannelView(Context context) {
        this(context, null);
    }

    public NewerChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setShortVideoCallBack(ShortVideoCallback callback) {
        mCallback = callback;
    }

    public void setData(ShortVideoFeedData data) {
        mData = data;
        mAttention = false;
        // Old pictures are removed even when the new data is null or has no feeds, leaving an
        // empty bar.
        removeAllViews();
        if (data == null || data.feeds == null) {
            return;
        }
        // 48 dp in pixels; at density 3 that is 144 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.feeds.size(); i++) {
            // A final copy of the index, so each picture's listener reports its own position.
            final int position = i;
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar marks the picture before the callback runs, so
                    // getCurrentSmallPhotoPosition already returns the tapped index.
                    setSelectedPosition(position);
                    if (mCallback != null) {
                        mCallback.onSmallPhotoClick(position);
                    }
                }
            });
            addView(photo, new LayoutParams(size, size));
            ShortVideoFeedData.Img img = data.feeds.get(i).img;
            // A feed without an image still gets an empty slot, so child indexes keep matching
            // feed indexes.
            if (img != null) {
                Phenix.instance().load(img.url).into(photo);
            }
        }
        setSelectedPosition(0);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // A position with no picture, such as -1, leaves every picture at half alpha.
            getChildAt(i).setAlpha(i == position ? ALPHA_SELECTED : ALPHA_NORMAL);
        }
    }

    public int getCurrentSmallPhotoPosition() {
        return mSelectedPosition;
    }

    /**
     * The first video is ready: the bar shows.
     */
    public void onPlayReady() {
        setVisibility(VISIBLE);
    }

    public void reset() {
        setSelectedPosition(0);
    }

    public boolean isAttention() {
        return mAttention;
    }

    /**
     * Follows the card's anchor (the room it links to), unless it is followed already.
     */
    public void performAttention(boolean silent) {
        // No request is sent when the anchor is already followed, when there is no data or extra
        // info, or when the context is not an Activity, since FollowManager.follow takes one.
        if (mAttention || mData == null || mData.extraExtend == null || !(getContext() instanceof Activity)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The anchor's ytid goes as the id and the live room's liveId as the rid.
        params.put("id", String.valueOf(mData.extraExtend.ytid));
        params.put("rid", String.valueOf(mData.extraExtend.liveId));
        // The data is captured so that an answer arriving after setData bound other data leaves
        // the new data's follow state alone.
        final ShortVideoFeedData requested = mData;
        FollowManager.getInstance().follow((Activity) getContext(), params, new FollowCallback<String>() {
            @Override
            public void onSuccess(String desc) {
                if (mData == requested) {
                    mAttention = true;
                }
            }

            @Override
            public void onFailure(String desc) {
                // A failure leaves the anchor unfollowed, so a later performAttention tries again.
                if (mData == requested) {
                    mAttention = false;
                }
            }
        });
    }
}
