/*
 * Shows a draggable floating ball in its own window through a WindowManager, switching between a
 * collapsed bar, an expanded board with chat and income pages in a ViewPager, and a half menu
 * shown when the ball is tucked against the left edge. Touches are sorted into taps and drags by
 * the system touch slop, drags move mLayoutParams and push them to the window manager, and a
 * release ends in settleDrag, which may tuck the ball after a fast leftward fling. The first
 * position is chosen in onMeasure by layoutByGravity once a height is known, and configuration
 * changes mark the ball for a later re-settle. Window updates are skipped until attach stores a
 * window manager, and each layout state change is reported to the tracking service through
 * trackState. Nearly every method first checks $ipChange and, when it is supported for that
 * method's key, forwards the call and skips its own body.
 */
package com.youku.laifeng.livestudio.view.floatview.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorFloatWindow;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.message.BaseMessage;
import com.youku.laifeng.livestudio.view.floatview.FloatBallHost;
import com.youku.laifeng.livestudio.view.floatview.FloatBallLayoutFactory;
import com.youku.laifeng.livestudio.view.floatview.FloatMessageListener;
import com.youku.laifeng.livestudio.view.floatview.motion.FloatBallCallback;
import com.youku.laifeng.livestudio.view.floatview.motion.FloatBallMoveListener;
import com.youku.laifeng.livestudio.view.floatview.motion.FloatBallScroller;
import com.youku.laifeng.livestudio.view.floatview.adapter.BaseFloatMessageView;
import com.youku.laifeng.livestudio.view.floatview.adapter.FloatChatItemView;
import com.youku.laifeng.livestudio.view.floatview.adapter.FloatChatMessageView;
import com.youku.laifeng.livestudio.view.floatview.adapter.FloatIncomeMessageView;
import com.youku.laifeng.livestudio.view.floatview.adapter.FloatMessagePagerAdapter;
import com.youku.laifeng.util.DensityUtil2;
import com.youku.laifeng.livestudio.view.floatview.util.FloatBallVelocityTracker;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatBall extends FrameLayout implements FloatBallCallback {

    /**
     * Static and shared by all instances: each method passes its own string key to
     * AndroidInstantRuntime.support, and on true hands its arguments to ipc$dispatch and returns
     * without running the rest of its body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    //浮球宿主
    private FloatBallHost host;

    //浮球配置信息
    private FloatBallCfg config;

    //浮球WindowManager，负责更新位置
    private WindowManager windowManager;

    //浮球的布局参数，像素
    private WindowManager.LayoutParams mLayoutParams;

    //浮球各状态的布局
    private View hideBarLayout;
    /**
     * hideBarLayout is visible in the single state and expandBarLayout in the multiline state;
     * floatBarLayout is hidden and halfMenuView shown while the ball is edge-hidden.
     */
    private View floatBarLayout;
    private View expandBarLayout;


    //expand状态按钮
    private ImageView hideButton;
    private ImageView expandButton;
    private ImageView shareButton;

    // 贴边时显示的
    private ImageView halfMenuView;
    //浮球菜单按钮
    private ImageView menuView;

    // 浮球宽高
    private int ballHeight;
    /**
     * Copied from config at init, not measured; getBallLayoutWidth and getBallLayoutHeight return
     * the measured size instead.
     */
    private int ballWidth;


    private ViewPager mViewPager;

    private GarbetoPagerIndicator tabIndicator;

    /**
     * Holds chatView as page 0 and incomeView as page 1, matching the tab positions handled in the
     * tab click listener.
     */
    private FloatMessagePagerAdapter pagerAdapter;
    private FloatChatMessageView chatView;
    private FloatIncomeMessageView incomeView;
    /**
     * Shows the newest chat message, rebound each time chatView reports one.
     */
    private FloatChatItemView tipsView;

    //上一次触摸的位置
    private int lastTouchX;
    /**
     * Previous raw touch position, used to compute the per-event step passed to moveBy; mDownX and
     * mDownY keep the press point for the total displacement.
     */
    private int lastTouchY;

    //按压时X，Y坐标，用于判断点击事件
    private int mDownX;
    private int mDownY;

    /**
     * Filled from the tracker in onTouchUp and reset to 0 before it returns, so they are non-zero
     * only while settleDrag runs inside a release; the settleDrag call from onMeasure always sees
     * 0.
     */
    private int velocityX;
    private int velocityY;

    //移动误差，在此范围内当做点击处理
    private int mTouchSlop;

    //值为true为点击事件
    private boolean isClick;


    // 状态
    private final int STATE_SINGLE = 0;
    /**
     * These mirror the literals passed to trackState: 0 single, 1 multiline, 2 edge.
     */
    private final int STATE_MULTILINE = 1;
    private final int STATE_EDGE = 2;

    /**
     * True until the first onMeasure with a non-zero height, which places the ball by gravity
     * exactly once.
     */
    private boolean isFirst = true;

    //View是否已Attach
    private boolean isAttached = false;
    //速度追踪器
    private FloatBallVelocityTracker velocityTracker;

    //平滑移动和平滑贴边
    private FloatBallScroller scroller;
    //判断halfMode 是否处于边缘
    private boolean isEdgeHidden = false;

    //悬浮球展开模式： 拖拽后是否自动吸边
    private boolean snapToEdge = true;

    /**
     * Set by onConfigurationChanged and requestRelayout, consumed by the next onMeasure, and
     * dropped there if the scroller is still running.
     */
    private boolean needsRelayout = false;

    //View hideMode之前的X轴
    private int savedX = -1;
    //FlowBall操作监听器
    private FloatBallMoveListener moveListener = new FloatBallMoveListener() {

        // Marks the ball hidden only when snapping is enabled, it is not already hidden and it is
        // attached, and records the current x; the layout swap itself happens in settleDrag.
        @Override
        public void onSnapToEdge() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48059")) {
                ipChange.ipc$dispatch("48059", new Object[]{this});
                return;
            }
            if (snapToEdge && !isEdgeHidden && isAttached) {
                isEdgeHidden = true;
                savedX = mLayoutParams.x;
            }
        }
    };

    /**
     * init runs right away and reads config, so config must be non-null; host is used later by
     * touch, layout and click handling.
     */
    public FloatBall(Context context, FloatBallHost host, FloatBallCfg config) {
        super(context);
        this.host = host;
        this.config = config;

        init(context);
    }

    private void init(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48108")) {
            ipChange.ipc$dispatch("48108", new Object[]{this, context});
            return;
        }
        // Inflated with attachToRoot true, so the findViewById calls below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.lf_ls_float_ball_layout, this, true);

        menuView = findViewById(R.id.lf_menu);
        halfMenuView = findViewById(R.id.lf_menu_half);
        expandButton = findViewById(R.id.lf_float_bar_expand_button);
        hideButton = findViewById(R.id.lf_float_bar_hide_button);
        viewerNumText = findViewById(R.id.tv_float_viewer_num);
        shareButton = findViewById(R.id.lf_float_bar_share_button);
        tipsView = findViewById(R.id.lf_float_msg_tips);
        tipsView.setContentEllipsize(TextUtils.TruncateAt.END);
        tipsView.showInviteText();

        tabIndicator = findViewById(R.id.float_board_tab);
        mViewPager = (ViewPager) findViewById(R.id.float_board_viewpager);
        mViewPager.setHorizontalFadingEdgeEnabled(false);
        List<BaseFloatMessageView> messageViews = new ArrayList<>();
        chatView = new FloatChatMessageView(getContext());
        chatView.title = "消息";
        messageViews.add(chatView);
        incomeView = new FloatIncomeMessageView(getContext());
        incomeView.title = "收益";
        incomeView.showErrorTips();
        messageViews.add(incomeView);
        pagerAdapter = new FloatMessagePagerAdapter(messageViews);
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages this limit keeps both page views alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        tabIndicator.setViewPager(mViewPager);
        tabIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int tabPosition) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47898")) {
                    ipChange.ipc$dispatch("47898", new Object[]{this, tabPosition});
                    return;
                }
                UTEntity utEntity = null;
                // Tab 0 sends the message-tab event and tab 1 the gift-tab event, both with code
                // 2101 and an empty parameter map.
                if (tabPosition == 0) {
                    utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowmessageEntity(2101, new HashMap<String, String>());
                } else if (tabPosition == 1) {
                    utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowgiftEntity(2101, new HashMap<String, String>());
                }
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
        });

        hideBarLayout = findViewById(R.id.lf_hide_bar_layout);
        floatBarLayout = findViewById(R.id.lf_float_bar_layout);
        expandBarLayout = findViewById(R.id.lf_expand_bar_layout);

        ballWidth = config.mWidth;
        ballHeight = config.mHeight;

        // Must run before the first onMeasure, which reads mLayoutParams.x and mLayoutParams.y.
        initLayoutParams(context);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The scroller is given this ball as its FloatBallCallback, so its moves arrive through
        // moveByDelta.
        scroller = new FloatBallScroller(this);

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48317")) {
                    ipChange.ipc$dispatch("48317", new Object[]{this, v});
                    return;
                }
                if (host != null) {
                    host.onShareClick();
                }
            }
        });

        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47993")) {
                    ipChange.ipc$dispatch("47993", new Object[]{this, v});
                    return;
                }
                expandBarLayout.setVisibility(View.VISIBLE);
                hideBarLayout.setVisibility(View.GONE);
                // Both pages are scrolled to their latest item each time the board opens.
                trackState(1);
                chatView.scrollToBottom();
                incomeView.scrollToBottom();

                // 判断展开后是否超出屏幕
                int targetHeight = DensityUtil2.dip2px(getContext(), 240.0F);
                // The fixed 240dp height is used instead of a measurement; e.g. at density 3 that
                // is 720px, so with screen height 1920 and y 1500, 1500 + 720 = 2220 exceeds 1920
                // and y becomes 1200.
                if (mLayoutParams != null && mLayoutParams.y + targetHeight > host.mScreenHeight) {
                    mLayoutParams.y = host.mScreenHeight - targetHeight;
                }
                // Before attach or after detach, windowManager is null and the new y only takes
                // effect on a later update.
                if (windowManager != null) {
                    windowManager.updateViewLayout(FloatBall.this, mLayoutParams);
                }
            }
        });

        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47973")) {
                    ipChange.ipc$dispatch("47973", new Object[]{this, v});
                    return;
                }
                expandBarLayout.setVisibility(View.GONE);
                hideBarLayout.setVisibility(View.VISIBLE);
                trackState(0);
            }
        });

        chatView.setMessageListener(new FloatMessageListener() {
            @Override
            public void onNewMessage(BaseMessage message) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48030")) {
                    ipChange.ipc$dispatch("48030", new Object[]{this, message});
                    return;
                }
                tipsView.bindMessage(message, true);
            }
        });


        velocityTracker = new FloatBallVelocityTracker(context);

        // Reports the starting layout as the single state, matching hideBarLayout being the
        // visible bar.
        trackState(0);

    }

    public void setActorNoticeMesssages(List<LaifengRoomInfoData.RollMsg> messageList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48118")) {
            ipChange.ipc$dispatch("48118", new Object[]{this, messageList});
            return;
        }
        // Guards the notice list forward; the list itself is passed through untouched.
        if (chatView != null) {
            chatView.setActorNoticeMesssages(messageList);
        }
    }

    private void initLayoutParams(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48120")) {
            ipChange.ipc$dispatch("48120", new Object[]{this, context});
            return;
        }
        mLayoutParams = FloatBallLayoutFactory.createLayoutParams(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48125")) {
            ipChange.ipc$dispatch("48125", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Calling onConfigurationChanged with null only flags a relayout and tells the host,
        // because that method returns before its orientation clamp when the config is null.
        if (visibility == VISIBLE) {
            //两种情况：
            //1.第一次Attach
            //2. 恢复前台
            onConfigurationChanged(null);
        }
    }

    /**
     * 将浮球添加到window manager
     *
     * @param windowManager
     */
    public void attach(WindowManager windowManager) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48132")) {
            ipChange.ipc$dispatch("48132", new Object[]{this, windowManager});
            return;
        }
        // The manager is stored even when already attached, but addView runs only once, guarded by
        // isAttached.
        this.windowManager = windowManager;
        if (!isAttached) {
            windowManager.addView(this, mLayoutParams);
            isAttached = true;
        }
    }

    /**
     * 将浮球从window manager移除
     *
     * @param manager
     */
    public void detach(WindowManager manager) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48138")) {
            ipChange.ipc$dispatch("48138", new Object[]{this, manager});
            return;
        }
        // Cleared first so any update during or after removal is skipped; the listener is notified
        // before the view leaves the window.
        windowManager = null;
        if (isAttached) {
            notifyMoveListener();
            if (getContext() instanceof Activity) {
                // An Activity context gets the synchronous removeViewImmediate; other contexts use
                // removeView.
                manager.removeViewImmediate(this);
            } else {
                manager.removeView(this);
            }
            isAttached = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48144")) {
            ipChange.ipc$dispatch("48144", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        int oldX = mLayoutParams.x;

        // A running scroller cancels the pending relayout so settleDrag does not act
        // mid-animation.
        if (scroller.isRunning()) {
            needsRelayout = false;
        }

        // The first measure with a non-zero height places the ball by gravity; later relayouts
        // call settleDrag(0), and since a zero deltaX can never pass the -30 fling test, that only
        // reapplies the tucked layout if the ball is already hidden.
        if ((h != 0 && isFirst) || needsRelayout) {
            if (isFirst && h != 0) {
                layoutByGravity(w, h);
            } else {
                settleDrag(0);
            }

            isFirst = false;
            needsRelayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48153")) {
            ipChange.ipc$dispatch("48153", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the host's last position in step with the window position after each layout pass.
        host.lastX = mLayoutParams.x;
        host.lastY = mLayoutParams.y;
    }

    /**
     * 按照配置停靠浮球
     *
     * @param w ： this width by measure
     * @param h
     */
    private void layoutByGravity(int w, int h) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48166")) {
            ipChange.ipc$dispatch("48166", new Object[]{this, w, h});
            return;
        }
        FloatBallCfg.Gravity gravity = config.gravity;

        // snapToEdge is only read from config here, on the first placement.
        snapToEdge = config.snapToEdge;

        int gravityInt = gravity.getGravity();
        //浮球纵坐标的最大值
        int maxHeight = host.mScreenHeight - h;

        int statusBableHeight = host.getStatusBarHeight();

        // Example with screen 1080x1920, w 200, h 300 and status bar 60: right gravity gives x
        // 1080 - 200 = 880; bottom gives y 1920 - 300 - 60 = 1560, under maxHeight 1620, so it is
        // kept.
        int targetX = (gravityInt & Gravity.LEFT) == Gravity.LEFT ? 0 : host.mScreenWidth - w;

        int targetY;
        if ((gravityInt & Gravity.TOP) == Gravity.TOP) {

            targetY = 0;
        } else {
            int maxVerticalSize;
            if ((gravityInt & Gravity.BOTTOM) == Gravity.BOTTOM) {
                maxVerticalSize = host.mScreenHeight;
            } else {
                // Without TOP or BOTTOM the ball is centred: in the example above y = 960 - 150 -
                // 60 = 750, since both the screen height and h are halved.
                maxVerticalSize = host.mScreenHeight / 2;
                h = h / 2;
            }
            targetY = maxVerticalSize - h - statusBableHeight;
        }

        if (config.offsetY != 0) {
            // The offset is added after the gravity position and before the clamp, so a large
            // offset still ends within 0 to maxHeight.
            targetY += config.offsetY;
        }

        // Any value below 0 resets the ball to the top (y 0); any value past maxHeight is pinned
        // to maxHeight.
        if (targetY < 0) {
            targetY = 0;
        } else if (targetY > maxHeight) {
            targetY = maxHeight;
        }
        setPosition(targetX, targetY);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48182")) {
            ipChange.ipc$dispatch("48182", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Makes the next onMeasure re-settle the ball after the host has updated its screen size.
        needsRelayout = true;

        host.onConfigurationChanged(newConfig);

        if (newConfig == null) {
            return;
        }

        // In portrait only x is clamped, e.g. width 1080 and measured width 300 pull x 900 back to
        // 780; otherwise only y is clamped to screen height minus measured height.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (mLayoutParams != null && mLayoutParams.x + getMeasuredWidth() > host.mScreenWidth) {
                mLayoutParams.x = host.mScreenWidth - getMeasuredWidth();
            }
            if (windowManager != null) {
                windowManager.updateViewLayout(this, mLayoutParams);
            }

        } else {

            if (mLayoutParams != null && mLayoutParams.y + getMeasuredHeight() > host.mScreenHeight) {
                mLayoutParams.y = host.mScreenHeight - getMeasuredHeight();
            }
            if (windowManager != null) {
                windowManager.updateViewLayout(this, mLayoutParams);
            }
        }

    }

    public void requestRelayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48188")) {
            ipChange.ipc$dispatch("48188", new Object[]{this});
            return;
        }
        // Flags a re-settle for the next onMeasure and asks for that measure pass.
        needsRelayout = true;
        requestLayout();
    }

    /**
     * 观看人数
     */
    private TextView viewerNumText;

    /**
     * 设置观看人数
     *
     * @param personCount 人数文本
     */
    public void setViewerNum(String personCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48219")) {
            ipChange.ipc$dispatch("48219", new Object[]{this, personCount});
            return;
        }
        // viewerNumText is set in init from the layout; the text is shown as given.
        if (viewerNumText != null) {
            viewerNumText.setText(personCount);
        }
    }


    /**
     * 消息页手动刷新
     */
    public void clearChatMessages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48223")) {
            ipChange.ipc$dispatch("48223", new Object[]{this});
            return;
        }
        if (chatView != null) {
            // Calls refreshMessageSwitches on the chat page rather than clearing its list here.
            chatView.refreshMessageSwitches();
        }

    }

    /**
     * 默认调用父类方法
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48227")) {
            return (Boolean) ipChange.ipc$dispatch("48227", new Object[]{this, event});
        }
        int action = event.getAction();
        // 拿到手指在屏幕上的X轴，Y轴坐标。
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Every event is fed in before dispatch, so the velocity computed on release includes the
        // final sample.
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is never a tap; otherwise it is settled the same way as a
                // release.
                isClick = false;
                onTouchUp(x, y);
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void onTouchDown(int x, int y) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48231")) {
            ipChange.ipc$dispatch("48231", new Object[]{this, x, y});
            return;
        }
        mDownX = x;
        mDownY = y;
        lastTouchX = mDownX;
        lastTouchY = mDownY;
        isClick = true;
        // Each press hands this ball to moveListener.dispatch, as detach also does before removal.
        notifyMoveListener();
    }

    private void onTouchMove(int x, int y) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48236")) {
            ipChange.ipc$dispatch("48236", new Object[]{this, x, y});
            return;
        }

        int deltaX = x - mDownX;
        int deltaY = y - mDownY;

        int movedX = x - lastTouchX;
        int movedY = y - lastTouchY;
        //如果移动距离超过误差范围，视为移动处理，否则为点击处理

        if (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop) {
            isClick = false;
        }
        // Updated even during the tap phase, so the first drag step is measured from the previous
        // event, not from the press.
        lastTouchX = x;
        lastTouchY = y;

        // While dragging, the host gets the finger position, whereas onLayout and onClick store
        // the window position.
        host.lastX = x;
        host.lastY = y;

        if (!isClick) {

            // 半隐藏模式向右展开
            if (isEdgeHidden && deltaX > 20) {
                isEdgeHidden = false;
                floatBarLayout.setVisibility(View.VISIBLE);
                halfMenuView.setVisibility(View.GONE);
                if (expandBarLayout.getVisibility() == View.VISIBLE) {
                    trackState(1);
                } else {
                    trackState(0);
                }
            }
            moveBy(movedX, movedY);
        }
    }

    private void onTouchUp(int x, int y) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48244")) {
            ipChange.ipc$dispatch("48244", new Object[]{this, x, y});
            return;
        }
        // Velocity is read before the tracker is cleared, so the next gesture starts with no old
        // samples.
        velocityTracker.computeVelocity();
        //     获取X，Y轴的速度
        velocityX = (int) velocityTracker.getXVelocity();
        velocityY = (int) velocityTracker.getYVelocity();
        velocityTracker.clear();

        int deltaX = x - mDownX;

        if (isClick) {
            //松手位置在悬浮球菜单内时处理点击
            if (isPointInView(menuView, x, y)) {
                onClick();
            }
        } else {
            settleDrag(deltaX);
        }

        velocityX = 0;
        velocityY = 0;
    }

    private void wakeUp() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48247")) {
            ipChange.ipc$dispatch("48247", new Object[]{this});
            return;
        }
        isEdgeHidden = false;

        // Puts the ball at the left edge; the new x is applied the next time the params are pushed
        // to the window manager.
        mLayoutParams.x = 0;
        savedX = 0;
        halfMenuView.setVisibility(View.GONE);
        floatBarLayout.setVisibility(View.VISIBLE);
        if (expandBarLayout.getVisibility() == View.VISIBLE) {
            trackState(1);
        } else {
            trackState(0);
        }
    }

    private void settleDrag(int deltaX) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48249")) {
            ipChange.ipc$dispatch("48249", new Object[]{this, deltaX});
            return;
        }
        menuView.getWidth();
        int velocity = velocityTracker.getMinimumFlingVelocity();
        // Tucking needs the ball already at the left edge (moveBy clamps x to 0), a fling faster
        // than the tracker's minimum fling velocity and a net leftward move of more than 30px;
        // e.g. x 0, deltaX -80 and a fast fling set isEdgeHidden.
        if (mLayoutParams.x <= 0) {
            // 快速滑动贴边
            if (Math.abs(velocityX) > velocity) {
                if (deltaX < -30) {
                    isEdgeHidden = true;

                }
            }
        }


        // Also true when onSnapToEdge set the flag earlier, so the tucked layout is applied and
        // state 2 reported on every settle while hidden.
        if (isEdgeHidden) {
            floatBarLayout.setVisibility(View.GONE);
            halfMenuView.setVisibility(View.VISIBLE);
            trackState(2);
        }
    }

    /**
     * @param X ：触摸位置回调位X轴。
     * @param Y ：触摸位置回调位Y轴。
     * @return ：true触摸位于view内
     * <p>
     * 触摸位置是否在控件View
     */
    private boolean isPointInView(View view, int X, int Y) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48251")) {
            return (Boolean) ipChange.ipc$dispatch("48251", new Object[]{this, view, X, Y});
        }

        if (view == null) {
            return false;
        }
        int l, r, t, b;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds use the measured size and are inclusive; e.g. a 100x50 view at (20, 40) covers x
        // 20 to 120 and y 40 to 90, so (120, 90) counts as inside.
        l = location[0];
        t = location[1];
        r = l + view.getMeasuredWidth();
        b = t + view.getMeasuredHeight();
        return Y >= t && Y <= b && X >= l && X <= r;
    }

    /**
     * 按偏移量移动浮球
     */
    private void moveBy(int deltaX, int deltaY) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48255")) {
            ipChange.ipc$dispatch("48255", new Object[]{this, deltaX, deltaY});
            return;
        }
        mLayoutParams.x += deltaX;
        mLayoutParams.y += deltaY;

        //限制不可超出屏幕宽度
        if (mLayoutParams.x > host.mScreenWidth - getMeasuredWidth()) {
            mLayoutParams.x = host.mScreenWidth - getMeasuredWidth();
        } else if (mLayoutParams.x < 0) {
            mLayoutParams.x = 0;
        }

        if (mLayoutParams.y > host.mScreenHeight - getMeasuredHeight()) {
            mLayoutParams.y = host.mScreenHeight - getMeasuredHeight();
        } else if (mLayoutParams.y < 0) {
            mLayoutParams.y = 0;
        }
        if (windowManager != null) {
            windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    /**
     * 修改浮球位置
     *
     * @param targetX 目标X坐标
     * @param targetY 目标Y坐标
     */
    public void setPosition(int targetX, int targetY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48258")) {
            ipChange.ipc$dispatch("48258", new Object[]{this, targetX, targetY});
            return;
        }
        // Unlike moveBy, no clamping happens here; layoutByGravity clamps y before calling it.
        mLayoutParams.x = targetX;
        mLayoutParams.y = targetY;

        if (windowManager != null) {
            windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    @Override
    public void moveByDelta(int fromX, int fromY, int toX, int toY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48262")) {
            ipChange.ipc$dispatch("48262", new Object[]{this, fromX, fromY, toX, toY});
            return;
        }
        // Turns absolute from and to points into a step so scroller moves get the same clamping as
        // finger drags.
        moveBy(toX - fromX, toY - fromY);
    }

    public int getBallHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48268")) {
            return (Integer) ipChange.ipc$dispatch("48268", new Object[]{this});
        }
        return ballHeight;
    }

    public int getBallWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48270")) {
            return (Integer) ipChange.ipc$dispatch("48270", new Object[]{this});
        }
        return ballWidth;
    }

    public int getBallLayoutWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48271")) {
            return (Integer) ipChange.ipc$dispatch("48271", new Object[]{this});
        }
        // Zero until the first measure pass.
        return getMeasuredWidth();
    }

    public int getBallLayoutHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48274")) {
            return (Integer) ipChange.ipc$dispatch("48274", new Object[]{this});
        }
        return getMeasuredHeight();
    }

    private void onClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48276")) {
            ipChange.ipc$dispatch("48276", new Object[]{this});
            return;
        }
        // 唤醒
        if (isEdgeHidden) {
            wakeUp();
            return;
        }
        // The host receives the window position just before its click handler runs.
        host.lastX = mLayoutParams.x;
        host.lastY = mLayoutParams.y;
        host.onBallClick();

    }


    /**
     * 通知浮球操作监听器
     */
    private void notifyMoveListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48279")) {
            ipChange.ipc$dispatch("48279", new Object[]{this});
            return;
        }
        moveListener.dispatch(this);
    }


    public void release() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48281")) {
            ipChange.ipc$dispatch("48281", new Object[]{this});
            return;
        }
        // Frees both message pages; the ball stays in its window until detach is called.
        incomeView.release();
        chatView.release();
    }

    public void trackState(int state) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48283")) {
            ipChange.ipc$dispatch("48283", new Object[]{this, Integer.valueOf(state)});
            return;
        }

        // States other than 0, 1 or 2 send the state event with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        if (state == 0) {
            params.put("floating", "single");
        } else if (state == 1) {
            params.put("floating", "multiline");
        } else if (state == 2) {
            params.put("floating", "edge");
        }
        UTEntity utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowStateEntity(2101, params);
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    @Override
    public void onHostRefresh() {

        // Has no body of its own beyond the dispatch check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48267")) {
            ipChange.ipc$dispatch("48267", new Object[]{this});
        }
    }

}
