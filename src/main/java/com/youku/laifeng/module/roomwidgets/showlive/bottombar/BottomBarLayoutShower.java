/*
 * Broadcaster bottom bar that gives tags to its buttons and forwards clicks by tag to a listener,
 * after a shared 550 ms debounce and star-selector checks. The EventBus events it listens to
 * switch the render flag, the light flag, touch interception and popup dismissal. While
 * intercepting, or while the star selector is open, touches are taken from the child buttons. The
 * talk button starts disabled and is enabled one second after the IM socket connects.
 */
package com.youku.laifeng.module.roomwidgets.showlive.bottombar;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

/**
 * Broadcaster's bottom bar. A click reaches IBottomBarClickListener with the view's tag as its action.
 * EventBus events arrive only between init() and release() or detach.
 */
public class BottomBarLayoutShower extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so the click debounce time is shared by every instance of this bar.
     */
    private static long mLastTime;
    private FrameLayout talkLayout;
    private FrameLayout shareLayout;
    private FrameLayout moreLayout;
    private RelativeLayout chatNewMessageLayout;
    private TextView chatNewMessageText;
    private PkButton pkButton;
    private FrameLayout flashLayout;
    private FrameLayout beautifyLayout;
    /**
     * Written by RenderChangedEvent, setRenderOpen and initBeautifyBtn.
     */
    boolean renderOpen = false;
    private IBottomBarClickListener clickListener;
    /**
     * Written by the light events and by showFlashButton and hideFlashButton.
     */
    boolean hasLight = true;
    boolean socketConnected = false;
    private WeakHandler mHandler;
    private boolean isStarExpand = false;//星标展开状态

    public BottomBarLayoutShower(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    public BottomBarLayoutShower(Context context){
        this(context, null);
    }

    public BottomBarLayoutShower(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }


    //触摸事件，拦截或者消费 给底部按钮设置disable为true的时候 onTouchEvent会失效
    private boolean intercept;


    private PopupWindow mPopupWindow;


    private void initView(){
        View view = View.inflate(getContext(), R.layout.lf_view_bottom_bar_for_shower, this);

        talkLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_talk);
        shareLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_share);
        moreLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_more);
        pkButton = (PkButton) view.findViewById(R.id.lf_rw_layout_pk);
        chatNewMessageLayout = (RelativeLayout) view.findViewById(R.id.lf_rw_layout_textChatNewMessage);
        chatNewMessageText = (TextView)view.findViewById(R.id.lf_rw_text_ChatNewMessage) ;
        flashLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_flash);
        beautifyLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_beautify);
        // The handler created with no arguments drives only the interception release.
        // onDetachedFromWindow clears it.
        mHandler = new WeakHandler();

        if (talkLayout != null) {
            talkLayout.setTag("talk");
            talkLayout.setOnClickListener(this);
        }

        if (moreLayout != null) {
            moreLayout.setTag("more");
            moreLayout.setOnClickListener(this);
        }
        if (chatNewMessageLayout != null) {
            if (AppContext.hidePrivateChat) {
                chatNewMessageLayout.setVisibility(View.GONE);
            } else {
                chatNewMessageLayout.setVisibility(View.VISIBLE);
                chatNewMessageLayout.setTag("privatechat");
                chatNewMessageLayout.setOnClickListener(this);
            }
        }
        if (shareLayout != null) {
            shareLayout.setTag("share");
            shareLayout.setOnClickListener(this);
        }

        //socket 连接上才能enable
        talkLayout.setEnabled(false);
        talkLayout.setClickable(false);

        //如果再socket连接上之前，就已经成功连接上，enable 这个按钮
        if (socketConnected) {
            enableTalkButtonDelayed();
        }
    }

    // 设置直播类型需要控制显隐的部分
    public void setRoomType(RoomType type) {
        // Only SOPCAST_PEOPLE changes anything here; any other room type leaves the buttons as
        // they are.
        switch (type) {
            case SOPCAST_PEOPLE:
                UIUtil.setGone(false, new FrameLayout[]{moreLayout});
                break;
        }
    }

    /**
     *
     * @param showDot true,显示小红点  false,显示数字
     */
    public void updateNewMessageBadge(Integer count, boolean showDot) {
        if (showDot) {//显示小红点
            if (count > 0) {
                // Dot mode changes only the size, so the text and padding from an earlier
                // number-mode call stay on the view.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatNewMessageText.getLayoutParams();
                // Dot mode sets a fixed 10x10 dp box. Number mode resets it to WRAP_CONTENT.
                layoutParams.width = Utils.DpToPx(10);
                layoutParams.height = Utils.DpToPx(10);
                chatNewMessageText.setLayoutParams(layoutParams);
                chatNewMessageText.setVisibility(View.VISIBLE);
            } else {
                chatNewMessageText.setVisibility(View.GONE);
            }
        } else {//显示数字
            if (count > 0) {
                chatNewMessageText.setText(NumberUtil.valueOf(count));
                // The 5 dp side padding is set only for single digits. A later count of 10 or more
                // keeps whatever padding was set before.
                if (count > 0 && count < 10) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatNewMessageText.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    chatNewMessageText.setPadding(Utils.DpToPx(5), 0, Utils.DpToPx(5), Utils.DpToPx(2));
                    chatNewMessageText.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatNewMessageText.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    chatNewMessageText.setLayoutParams(layoutParams);
                    // For example, 150 first gets its formatted value and is then replaced with
                    // "99+", while 42 keeps its formatted value.
                    if (count > 99) {
                        chatNewMessageText.setText("99+");
                    }
                }
                chatNewMessageText.setVisibility(View.VISIBLE);
            } else {
                chatNewMessageText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 监听推流状态
     */
    public void onEventMainThread(SopCastLiveEvents.RenderChangedEvent event) {
        this.renderOpen = event.isOpen;

    }

    /**
     * 关闭PopupWindow
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Interception starts on attach and is cleared only by releaseRunable, which the
        // MoreButtonClickEvent handler schedules.
        setIntercept(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The EventBus check lets this and release() both run, in either order, without
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages((Object) null);
    }


    public void setOnBottomBarClickListener(IBottomBarClickListener listener) {
        this.clickListener = listener;
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        this.socketConnected = true;
        // A connect before construction is not seen here, so the button waits for this event.
        enableTalkButtonDelayed();
    }

    private void enableTalkButtonDelayed() {
        // This uses the view's own postDelayed, not mHandler, so clearing mHandler on detach does
        // not cancel it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (talkLayout != null) {
                    talkLayout.setEnabled(true);
                    talkLayout.setClickable(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {

        // Every tag except "praise" is debounced. For example, with the last accepted click at
        // 1000 ms, a click at 1400 is dropped (400 < 550) and one at 1600 goes through.
        if(!((String) v.getTag()).equals("praise") && SystemClock.elapsedRealtime() - mLastTime < 550){
            return;
        }


        String tag = (String) v.getTag();
        if ("talk".equals(tag)) {
            // If login is needed, the click ends here; otherwise the bar hides itself and the
            // "talk" click still reaches the listener.
            if (ServiceLocator.getService(ILogin.class).needLogin((Activity) getContext(),
                                                                  "page_laifengperliveroom")) return;
            setVisibility(View.INVISIBLE);
        }
        // Any click other than star or clear asks the star selector to close. If the selector was
        // open, the click only collapses it and does not update the debounce time or reach the
        // listener.
        if(!"star".equals(tag) && !"clear".equals(tag)) {
            EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
            if (isStarExpand) {
                isStarExpand = false;
                return;
            }
        }
        mLastTime = SystemClock.elapsedRealtime();
        if(clickListener != null){
            // In the shown views the tag is always a String. The instanceof check still keeps a
            // non-String tag from being passed on.
            String action = v.getTag() != null && v.getTag() instanceof String ? (String) v.getTag() : null;
            clickListener.onClick(action, v);
        }


    }

    /**
     * The isRegistered check lets callers run this more than once without registering twice.
     */
    public void init() {
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }



    public void markNoLight() {
        this.hasLight = false;
    }

    public void markLight() {
        this.hasLight = true;
    }

    /**
     * The flash button is for a camera that has a light.
     */
    public void showFlashButton() {
        markLight();
        flashLayout.setVisibility(View.VISIBLE);
    }

    public void hideFlashButton() {
        markNoLight();
        flashLayout.setVisibility(View.GONE);
    }

    /**
     * The beauty button shows as selected while beauty rendering is on.
     */
    public void initBeautifyBtn(boolean renderOpen) {
        // Keeps the flag and the selected look of the button in step for the starting state.
        setRenderOpen(renderOpen);
        beautifyLayout.setSelected(renderOpen);
    }

    public void setPkHidden(boolean pkHidden) {
        if (pkHidden) {
            pkButton.setVisibility(View.GONE);
        } else {
            pkButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRenderOpen(boolean renderOpen) {
        this.renderOpen = renderOpen;
    }

    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent event) {
        isStarExpand = event.expand;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /** 一段时间内拦截父控件的点击事件 */
    private Runnable releaseRunable = new Runnable() {
        @Override
        public void run() {
            intercept = false;
        }
    };
    public void onEventMainThread(ViewerLiveEvents.MoreButtonClickEvent event) {
        // Interception starts now, and any earlier release is cancelled, so the window is measured
        // from the latest event's deleyTime.
        intercept = true;
        mHandler.removeCallbacks(releaseRunable);
        mHandler.postDelayed(releaseRunable, event.deleyTime);
    }

    public void onEventMainThread(SopCastLiveEvents.LightHasChangedEvent event) {

        if (event.hasLight) {
            markLight();
        } else {
            markNoLight();
        }
    }

    /**
     * 隐藏底部条。
     */
    public void hideBar() {
        // Slides the bar 45 dp down over 250 ms. showBar moves it back to zero offset, so the two
        // can be called in any order.
        animate().translationY(UIUtil.dip2px(45)).setDuration(250).
                setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * 展开底部条
     */
    public void showBar() {
        animate().translationY(-UIUtil.dip2px(0)).setDuration(250)
                .setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // dispatchTouchEvent runs before onInterceptTouchEvent, so this event is posted on
            // every ACTION_DOWN, even when the touch is then intercepted.
            EventBus.getDefault().post(new ViewerLiveEvents.BottomBarItemClickEvent(1000));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            return true;
        }
        // The first touch while the star selector is open only closes it and is taken away from
        // the buttons, so that tap fires no click.
        if (isStarExpand) {
            EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
            isStarExpand = false;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    //获取分享按钮的视图
    public FrameLayout getPlayShareView() {
        return shareLayout;
    }
}
