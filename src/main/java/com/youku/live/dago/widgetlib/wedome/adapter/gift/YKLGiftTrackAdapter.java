/*
 * Wraps a gift track layout as an IGiftTrackView. The constructors inflate the layout into this
 * FrameLayout, and the methods pass data, settings and the callback on to the
 * GiftTrackContainerView found inside it. Each call that forwards to the container first checks
 * that it is non-null. The callback is also kept here, so that onEnd can be reported when this
 * view leaves the window.
 */
package com.youku.live.dago.widgetlib.wedome.adapter.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTrackBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftTrackCallback;
import com.youku.live.dago.widgetlib.interactive.gift.controller.GiftTrackCount;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftTrackContainerView;
import com.youku.live.dago.widgetlib.protocol.IGiftTrackView;

/**
 * 实现礼物轨道组件
 */
public class YKLGiftTrackAdapter extends FrameLayout implements IGiftTrackView {

    private GiftTrackContainerView mContainerView;
    private boolean isLandscape = false;
    private Context mContext;
    /**
     * Null until setCallback runs. Kept here so onDetachedFromWindow can report the end.
     */
    private IGiftTrackCallback mCallback;

    public YKLGiftTrackAdapter(@NonNull Context context) {
        super(context);
        init(context);
    }

    public YKLGiftTrackAdapter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YKLGiftTrackAdapter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Lets child views draw outside this layout's bounds instead of being clipped.
        setClipChildren(false);
        mContext = context;
        // Inflating with this as the root attaches the layout first, so the findViewById below can
        // find track_container.
        LayoutInflater.from(context).inflate(R.layout.dago_pgc_layout_gift_track_component, this);
        mContainerView = (GiftTrackContainerView) findViewById(R.id.track_container);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mCallback) {
            // Fires on every detach while a callback is set, because nothing here clears
            // mCallback.
            mCallback.onEnd();
        }
    }

    /**
     * 停止组件
     */
    public void stop() {
        if (null != mContainerView) {
            mContainerView.stop();
            // The container is stopped before it is hidden. resume reverses this order.
            mContainerView.setVisibility(GONE);
        }
    }

    /**
     * 重新开启组件
     */
    public void resume() {
        if (null != mContainerView) {
            mContainerView.resume();
            mContainerView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置组件大小，此实现中不做处理
     */
    @Override
    public void setSize(int width, int height) {
    }

    /**
     * 设置最大显示个数
     */
    @Override
    public void setTrackCount(int count) {
        // Only a count of 1 changes anything, by switching to SINGLE. Any other count, such as 2,
        // leaves the container's current setting unchanged.
        if (null != mContainerView && count == 1) {
            mContainerView.setGiftTrackCount(GiftTrackCount.SINGLE);
        }
    }

    /**
     * 添加一条数据
     */
    @Override
    public void insertGiftTrackInfo(GiftTrackBean trackBean) {
        if (null != mContainerView) {
            mContainerView.addGiftTrackData(trackBean);
        }
    }

    /**
     * 设置回调
     */
    @Override
    public void setCallback(IGiftTrackCallback iGiftTrackCallback) {
        mCallback = iGiftTrackCallback;
        // The callback is stored even when the container is null, so onEnd still works.
        if (null != mContainerView) {
            mContainerView.setCallback(iGiftTrackCallback);
        }
    }

    @Override
    public View getView() {
        // The adapter itself is the view that callers add to the hierarchy.
        return this;
    }
}
