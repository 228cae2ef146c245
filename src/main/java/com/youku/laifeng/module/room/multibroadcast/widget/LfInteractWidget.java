/*
 * Shows a live-room interactive widget as either a small icon or an H5 page, driven by setter
 * calls from the host and by EventBus events. The view starts hidden. setWidgetInfo picks the
 * widget whose id matches the message and loads its page with the room id appended, and the whole
 * view turns visible once a page-finished event reports that same URL. Icon taps and WebviewStatus
 * events switch between icon and page and report the switch to the listener. Size and position
 * events rewrite the web view's RelativeLayout parameters.
 */
package com.youku.laifeng.module.room.multibroadcast.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.module.room.multibroadcast.model.WidgetBean;
import com.youku.laifeng.module.room.multibroadcast.model.WidgetSocketBean;

import de.greenrobot.event.EventBus;

public class LfInteractWidget extends FrameLayout {

    private static final String TAG = "LfInteractWidget";

    private LfProgressWebView webView;
    private ImageView imageView;
    /**
     * Zero until setRoomId is called, so a page loaded earlier gets roomId=0.
     */
    private long roomId;//房间号，只传给H5

    /**
     * Set through setLfInteractWidgetListener; the icon click handler allows it to be unset.
     */
    private InteractWidgetListener listener;

    public void setLfInteractWidgetListener(InteractWidgetListener listener) {
        this.listener = listener;
    }

    public interface InteractWidgetListener {
        void onInteractClick();
        void showWebview();
        void showIcon();
    }

    public LfInteractWidget(Context context) {
        super(context);
        init();
    }

    public LfInteractWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LfInteractWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setActivity(Activity activity) {
        webView.setActivity(activity);
        LogUtil.d(TAG, "setActivity");
    }

    /**
     * Shared by all three constructors: inflates the layout into this frame, finds the two
     * children and registers with EventBus so the onEventMainThread methods start receiving
     * events.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lf_broadcast_interact_widget, this, true);
        webView = findViewById(R.id.interactWebview);
        imageView = findViewById(R.id.interactImageView);
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        webView.setInLiveRoom(true);

        EventBus.getDefault().register(this);
        LogUtil.d(TAG, "touch init");

        // Kept hidden until a matching page-finished event arrives, so the widget is not shown
        // before its page loads.
        setVisibility(View.GONE);

        // A tap reports the click and the switch to the listener, then swaps the icon for the web
        // page.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onInteractClick();
                    listener.showWebview();
                }
                webView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
            }
        });
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops delayed hides posted by setWidgetInfo so they do not run after detach;
        // unregistering stops EventBus from holding this view.
        getHandler().removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. StateIcon shows only the icon, StateWeb only the
     * page and StateClear neither; any other state changes nothing.
     */
    public void onEventMainThread(MultBroadCastEvents.WebviewStatus event) {
        LogUtil.d(TAG, "WebviewStatus mIsShow = " + event.state);
        if (event.state == MultBroadCastEvents.WebviewStatus.StateIcon) {
            imageView.setVisibility(VISIBLE);
            listener.showIcon();
            webView.setVisibility(GONE);
        } else if (event.state == MultBroadCastEvents.WebviewStatus.StateWeb) {

            listener.showWebview();
            webView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else if (event.state == MultBroadCastEvents.WebviewStatus.StateClear) {
            listener.showIcon();
            webView.setVisibility(GONE);
            imageView.setVisibility(GONE);
        }
    }


    public void onEventMainThread(MultBroadCastEvents.WebviewWindowConfig event) {
        LogUtil.d(TAG, "WebviewWindowConfig = " + event);
        RelativeLayout.LayoutParams oldParams;
        try {

            // The cast assumes the web view sits in a RelativeLayout; any exception here is only
            // logged and the layout is left unchanged.
            oldParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            oldParams.width = event.mWidth;
            oldParams.height = event.mHeight;
            // Size and top-left offset are applied in one pass, and right and bottom margins are
            // forced to 0.
            oldParams.setMargins(event.mLeft, event.mTop, 0, 0);
            webView.setLayoutParams(oldParams);
        } catch (Exception e) {
            LogUtil.d(TAG, "WebviewWindowConfig layout failed: " + e);

        }
    }

    public void onEventMainThread(MultBroadCastEvents.WebviewWindowChangeInfo event) {
        LogUtil.d(TAG, "WebviewWindowChangeInfo event width = " + event.mWidth + ",height = " + event.mHeight);
        RelativeLayout.LayoutParams oldParams;
        try {
            // Resizes only; the current margins are kept.
            oldParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            oldParams.width = event.mWidth;
            oldParams.height = event.mHeight;
            webView.setLayoutParams(oldParams);
        } catch (Exception e) {
            LogUtil.d(TAG, "WebviewWindowChangeInfo layout failed: " + e);

        }
    }

    public void onEventMainThread(MultBroadCastEvents.WebviewWindowPostionChangeInfo event) {
        LogUtil.d(TAG, "MultBroadCastEvents.WebviewWindowPostionChangeInfo event left = " + event.mLeft + ",event top = " + event.mTop);
        RelativeLayout.LayoutParams oldParams;
        try {
            oldParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            // Moves only: left and top come from the event, right and bottom are reset to 0 and
            // the size is kept.
            oldParams.setMargins(event.mLeft, event.mTop, 0, 0);
            webView.setLayoutParams(oldParams);
        } catch (Exception e) {
            LogUtil.d(TAG, "WebviewWindowPostionChangeInfo layout failed: " + e);

        }


    }

    /**
     * 设置挂件信息
     */
    public void setWidgetInfo(WidgetBean widgetBean) {
        // This variant takes the selected id from the bean's title field, and "0" hides the view
        // at once with no delay.
        String widgetId = widgetBean.title;
        if ("0".equals(widgetId)) { // 0代表不显示
            setVisibility(GONE);
            return;
        }

        // Each widget whose id matches loads its page, so with duplicate ids the last match wins;
        // with no match nothing is loaded.
        for (WidgetBean.Widget widget : widgetBean.widgets) {
            if (widgetId.equals(widget.id)) {
                String url = widget.h5Url;
                String logo = widget.logo;
                // For roomId 42 a page address P becomes P?roomId=42; a query string already in P
                // is not merged.
                webView.loadUrl(url  + "?roomId=" + roomId);
                ImageLoader.getInstance().displayImage(logo, imageView, LFImageLoaderTools.getInstance().getRectOption());
            }
        }
    }

    public void setWidgetInfo(WidgetSocketBean widgetBean) {
        // Clears any delayed hide left by an earlier message so it cannot undo this newer one.
        getHandler().removeCallbacksAndMessages(null);
        String widgetId = widgetBean.widgetId;
        if ("0".equals(widgetId)) { // 0代表不显示
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, widgetBean.cd * 1000);
            return;
        }

        for (WidgetSocketBean.Widget widget : widgetBean.widgets) {
            if (widgetId.equals(widget.i)) {
                String url = widget.hu;
                String logo = widget.imageUrl;
                webView.loadUrl(url  + "?roomId=" + roomId);
                // Unlike the WidgetBean variant, this one hides the icon while the page loads, but
                // still fetches its image for later icon mode.
                imageView.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(logo, imageView, LFImageLoaderTools.getInstance().getRectOption());
            }
        }
    }

    /**
     * 设置房间号
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * 如果URL正确刷新
     */
    public void onEventMainThread(LfPtrWebView.WebviewPageFinishedEvent webviewPageFinishedEvent) {
        // Only the page this view loaded reveals it; page-finished events for other URLs are
        // ignored. The host activity's loading dialogs are dismissed first when the view sits
        // directly in MultiBroadcastActivity.
        if (webviewPageFinishedEvent.url.equals(webView.getUrl())) {
            //先隐藏loading
            if (getContext() instanceof MultiBroadcastActivity) {
                ((MultiBroadcastActivity) getContext()).dismissDialogs();
            }

            setVisibility(VISIBLE);
        }
    }
}
