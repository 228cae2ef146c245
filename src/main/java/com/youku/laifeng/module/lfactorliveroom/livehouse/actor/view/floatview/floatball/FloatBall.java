/*
 * A draggable overlay panel placed with WindowManager. It shows a single-line chat tip, an
 * expandable two-page board (chat and income, with tabs) and a viewer count. Touch events move the
 * window by rewriting the shared `mLayoutParams` and pushing them with `updateViewLayout` while
 * attached. A tap on the menu button either wakes a docked panel or forwards to
 * `host.onBallClick`. A fast leftward fling at the left edge docks the panel as a half-visible
 * button. The first non-zero measure pass places the panel from `FloatBallCfg`, and configuration
 * or visibility changes set a flag that the next measure pass handles. Each switch between the
 * single, multiline and edge states is reported through `IUTService`.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.floatball;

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

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorFloatWindow;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatBallHost;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatMessageListener;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatWindowParams;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.widget.BallAnimator;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.widget.FloatBallListener;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.widget.FloatWidget;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter.BaseFloatMessageView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter.FloatChatItemView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter.FloatChatMessageView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter.FloatIncomeMessageView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter.FloatMessagePagerAdapter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.util.DensityUtil2;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.util.TouchTracker;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatBall extends FrameLayout implements FloatWidget {

    /**
     * These values match the codes `reportState` takes: 0 is single, 1 is multiline and 2 is edge.
     */
    private final int modeSingle = 0;
    private final int modeMultiline = 1;
    private final int modeEdge = 2;

    /**
     * Stays true until the first measure pass with a non-zero height has run `positionInitially`.
     */
    private boolean isFirst = true;

    /**
     * Guards `addView` and `removeView` so a repeated attach or detach does nothing.
     */
    private boolean attached = false;
    /**
     * True while docked. In that state `floatBar` is hidden, `halfMenuButton` is shown, a tap
     * wakes the panel, and a rightward drag of more than 20 px undocks it.
     */
    private boolean atEdge = false;

    /**
     * Copied from `config.visible` in `positionInitially`. It only gates the listener's `onIdle`
     * docking; `snapToEdge` does not check it.
     */
    private boolean edgeSnapEnabled = true;

    private FloatBallCfg config;
    private FloatBallHost host;

    /**
     * `mDown*` stays at the gesture's start point and is used for slop and edge decisions.
     * `lastTouch*` advances with every move and gives the per-event offset.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Filled from the tracker in `onTouchUp` just before `snapToEdge` reads them, then reset to 0.
     * Any `snapToEdge` call made from a measure pass therefore sees zero velocity.
     */
    private int velocityX;
    private int velocityY;
    private int mDownX;
    private int mDownY;
    /**
     * A touch that stays within this many pixels of the down point in both axes still counts as a
     * tap.
     */
    private int mTouchSlop;

    /**
     * Set on each down event, cleared once the touch leaves the slop box or on cancel, and stays
     * cleared for the rest of the gesture.
     */
    private boolean isClick;

    private ImageView menuButton;
    private ImageView halfMenuButton;
    private ImageView shareButton;
    private ImageView expandButton;
    private ImageView hideButton;

    private ViewPager mViewPager;
    private TextView viewerNumText;

    /**
     * The window position shared by every mover (`moveBy`, `setPosition`, the clamps in expand and
     * configuration handling, `wakeUp`). Callers change its x/y in place and then push it to the
     * window manager.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private BallAnimator animator;
    private TouchTracker touchTracker;
    /**
     * Non-null only between `attachToWindow` and `detachFromWindow`, so every position update is
     * skipped while the panel is not in a window.
     */
    private WindowManager windowManager;

    /**
     * `hideBar` and `expandBar` are toggled against each other by the expand and hide buttons.
     * `floatBar` is hidden while docked.
     */
    private View hideBar;
    private View floatBar;
    private View expandBar;

    private GarbetoPagerIndicator tabIndicator;

    private FloatMessagePagerAdapter pagerAdapter;
    private FloatChatMessageView chatMessageView;
    private FloatChatItemView chatItemView;
    private FloatIncomeMessageView incomeMessageView;

    /** Configured width of the ball. */
    private int ballWidth;

    /** Configured height of the ball. */
    private int ballHeight;

    /** Set when external layout-related events occur. */
    private boolean needsRelayout = false;

    /** X position recorded when the ball was docked at the edge. */
    private int edgeX = -1;

    /** Docks the ball at the edge when notified while attached. */
    private FloatBallListener ballListener = new FloatBallListener() {

        @Override
        public void onIdle() {
            // Docks only when snapping is enabled, the panel is not already docked, and it is
            // attached. It records the current x in `edgeX` but does not change any view
            // visibility.
            if (!edgeSnapEnabled || atEdge || !attached) {
                return;
            }
            atEdge = true;
            edgeX = mLayoutParams.x;
        }
    };

    public FloatBall(Context context, FloatBallHost host, FloatBallCfg config) {
        super(context);
        this.host = host;
        this.config = config;

        // Runs after `host` and `config` are assigned, because `init` reads `config.mWidth` and
        // the click handlers use `host`.
        init(context);
    }

    private void init(Context c) {
        // Inflates into this FrameLayout itself (attachToRoot true), so the `findViewById` calls
        // below search the panel's own children.
        LayoutInflater.from(c).inflate(R.layout.lf_float_ball_layout, this, true);

        menuButton = (ImageView) findViewById(R.id.lf_menu);
        halfMenuButton = (ImageView) findViewById(R.id.lf_menu_half);
        expandButton = (ImageView) findViewById(R.id.lf_float_bar_expand_button);
        hideButton = (ImageView) findViewById(R.id.lf_float_bar_hide_button);
        viewerNumText = (TextView) findViewById(R.id.tv_float_viewer_num);
        shareButton = (ImageView) findViewById(R.id.lf_float_bar_share_button);

        chatItemView = (FloatChatItemView) findViewById(R.id.lf_float_msg_tips);
        chatItemView.setContentEllipsize(TextUtils.TruncateAt.END);
        // Gives the collapsed tip line its default text until the first chat message arrives
        // through the listener set below.
        chatItemView.showDefaultContent();

        tabIndicator = (GarbetoPagerIndicator) findViewById(R.id.float_board_tab);
        mViewPager = (ViewPager) findViewById(R.id.float_board_viewpager);
        mViewPager.setHorizontalFadingEdgeEnabled(false);

        // The board pages are built in code rather than inflated. Their order here sets the tab
        // positions: 0 is chat and 1 is income.
        List<BaseFloatMessageView> views = new ArrayList<>();

        chatMessageView = new FloatChatMessageView(getContext());
        chatMessageView.title = "消息";
        views.add(chatMessageView);

        incomeMessageView = new FloatIncomeMessageView(getContext());
        incomeMessageView.title = "收益";
        incomeMessageView.showError();
        views.add(incomeMessageView);

        pagerAdapter = new FloatMessagePagerAdapter(views);

        mViewPager.setAdapter(pagerAdapter);
        // There are only two pages, so a limit of 3 keeps both pages alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(3);

        tabIndicator.setViewPager(mViewPager);

        tabIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int position) {
                // Tab 0 sends the message-tab entity and tab 1 sends the gift entity. Both use an
                // empty argument map.
                UTEntity utEntity = null;
                if(position == 0){
                    utEntity = UTPageActorFloatWindow.getInstance().
                            getFloatingwindowmessageEntity(2101,new HashMap<String, String>());
                }else if(position == 1){
                    utEntity = UTPageActorFloatWindow.getInstance().
                            getFloatingwindowgiftEntity(2101,new HashMap<String, String>());
                }
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
        });

        hideBar = findViewById(R.id.lf_hide_bar_layout);
        floatBar = findViewById(R.id.lf_float_bar_layout);
        expandBar = findViewById(R.id.lf_expand_bar_layout);

        // The configured size is kept apart from the measured size; `getBallWidth` returns this
        // value and `getBallLayoutWidth` returns the measured one.
        ballWidth = config.mWidth;
        ballHeight = config.mHeight;
        initLayoutParams(c);

        final ViewConfiguration configuration = ViewConfiguration.get(c);
        mTouchSlop = configuration.getScaledTouchSlop();

        animator = new BallAnimator(this);

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (host != null) {
                    host.onShareClick();
                }
            }
        });

        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the multiline board and scrolls both pages to their newest entries
                // before the panel grows.
                expandBar.setVisibility(View.VISIBLE);
                hideBar.setVisibility(View.GONE);
                reportState(1);
                chatMessageView.scrollToBottom();
                incomeMessageView.scrollToBottom();
                // The expanded board is taken to be 240 dp tall, and y moves up if it would run
                // off screen. For example, at density 3 this is 720 px; with `mScreenHeight` 1920
                // and y 1500, 1500 + 720 = 2220 > 1920, so y becomes 1200.
                int height = DensityUtil2.dip2px(FloatBall.this.getContext(), 240.0F);
                if (mLayoutParams != null &&
                        (mLayoutParams.y + height) > host.mScreenHeight) {
                    mLayoutParams.y = host.mScreenHeight - height;
                }
                if (windowManager != null) {
                    windowManager.updateViewLayout(FloatBall.this, mLayoutParams);
                }
            }
        });

        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses back to the single-line bar. The window position is left where it is.
                expandBar.setVisibility(View.GONE);
                hideBar.setVisibility(View.VISIBLE);
                reportState(0);
            }
        });

        chatMessageView.setMessageListener(new FloatMessageListener() {
            @Override
            public void onMessage(ChatMessage msg) {
                // Each chat message received by the board page is also bound into the one-line
                // tip, so the collapsed bar shows the latest message.
                chatItemView.bindMessage(msg, true);
            }
        });

        touchTracker = new TouchTracker(c);

        // Reports the starting single-line state once construction is done.
        reportState(0);
    }

    public void setActorNoticeMesssages(List<ActorRoomInfo.RoomEntity.RollMsgEntity> msgs) {
        if (chatMessageView != null) {
            chatMessageView.setActorNoticeMesssages(msgs);
        }
    }

    private void initLayoutParams(Context c) {
        mLayoutParams = FloatWindowParams.createLayoutParams(c);
    }

    /**
     * Each time the window becomes visible again, this routes through
     * `onConfigurationChanged(null)`. That sets `needsRelayout` and notifies the host, but skips
     * the orientation clamps because the configuration is null.
     */
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            onConfigurationChanged(null);
        }
    }

    /**
     * The window manager is stored even when the panel is already attached, but `addView` runs
     * only on the first attach.
     */
    public void attachToWindow(WindowManager windowManager) {
        this.windowManager = windowManager;
        if (!attached) {
            windowManager.addView(this, mLayoutParams);
            attached = true;
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        // Cleared before removal so that position updates arriving during or after detach do not
        // reach a removed view. The parameter is used for the removal itself.
        this.windowManager = null;
        if (attached) {
            notifyBallChanged();

            // An Activity-context window is removed synchronously. Any other context uses the
            // asynchronous `removeView`.
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }

            attached = false;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();

        final int prevX = mLayoutParams.x;

        // While an animation is running, skip repositioning on this pass.
        if (animator.isRunning()) {
            needsRelayout = false;
        }

        // Runs on the first pass with a real height, or whenever a relayout was requested. If both
        // hold on the first pass, initial placement wins.
        if ((height != 0 && isFirst) || needsRelayout) {
            if (isFirst && height != 0) {
                positionInitially(width, height);
            } else {
                // Called with deltaX 0 and velocities already reset to 0, so this can never newly
                // dock the panel. It only reapplies the docked visuals when `atEdge` is already
                // true.
                snapToEdge(0);
            }

            isFirst = false;
            needsRelayout = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After each layout the host sees the window's real top-left corner. During a drag
        // `onTouchMove` overwrites these values with raw finger coordinates instead.
        host.ballX = mLayoutParams.x;
        host.ballY = mLayoutParams.y;
    }

    /**
     * Positions the roller-ball using the initialization parameters.
     *
     * @param width  The width of the roller-ball.
     * @param height The height of the roller-ball.
     */
    private void positionInitially(int width, int height) {
        final FloatBallCfg.Gravity gravity = config.gravity;
        // Edge snapping through `onIdle` is turned on or off here from `config.visible`, on the
        // first positioning pass only.
        edgeSnapEnabled = config.visible;

        final int g = gravity.getGravity();
        final int maxY = host.mScreenHeight - height;
        final int st = host.getStatusBarHeight();

        int x,
                y;
        // Only a gravity that includes the LEFT bits starts at x = 0. Any other horizontal
        // gravity, center included, places the panel flush with the right edge.
        if ((g & Gravity.LEFT) == Gravity.LEFT) {
            x = 0;
        } else {
            x = host.mScreenWidth - width;
        }
        // Vertical start, for example with `mScreenHeight` 1920, height 200 and status bar 60: TOP
        // gives 0, BOTTOM gives 1920 - 200 - 60 = 1660, and center gives 960 - 100 - 60 = 800.
        if ((g & Gravity.TOP) == Gravity.TOP) {
            y = 0;
        } else if ((g & Gravity.BOTTOM) == Gravity.BOTTOM) {
            y = host.mScreenHeight - height - st;
        } else {
            y = host.mScreenHeight / 2 - height / 2 - st;
        }

        {
            // The margin only shifts the vertical position, downward when positive. With the
            // centered example above and margin 40, y becomes 840 before clamping.
            if (config.margin != 0) {
                y += config.margin;
            }
        }

        // Keeps the panel from starting above the screen when a negative margin or a tall panel
        // pushes y below 0.
        if (y < 0) {
            y = 0;
        }

        // A y past the bottom limit is clamped to maxY.
        setPosition(x, y > maxY ? maxY : y);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Consumed by the next measure pass. `host.onConfigurationChanged` runs before the clamps
        // below, which then read the host's screen size.
        needsRelayout = true;
        host.onConfigurationChanged(newConfig);

        // A null configuration comes from `onWindowVisibilityChanged` and only requests the
        // relayout.
        if (newConfig == null) {
            return;
        }

        // In portrait only x is pulled back so the right edge fits. In any other orientation only
        // y is pulled back so the bottom fits.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mLayoutParams != null &&
                    (mLayoutParams.x + getMeasuredWidth()) > host.mScreenWidth) {
                mLayoutParams.x = host.mScreenWidth - getMeasuredWidth();
            }

            if (windowManager != null) {
                windowManager.updateViewLayout(this, mLayoutParams);
            }
        } else {
            if (mLayoutParams != null &&
                    (mLayoutParams.y + getMeasuredHeight()) > host.mScreenHeight) {
                mLayoutParams.y = host.mScreenHeight - getMeasuredHeight();
            }

            if (windowManager != null) {
                windowManager.updateViewLayout(this, mLayoutParams);
            }
        }
    }

    /**
     * Called when the roller-ball needs to be relayed out. Causes the
     * roller-ball to be updated during the next layout pass.
     */
    public void requestRelayout() {
        // Sets the flag before `requestLayout` so the coming measure pass sees it.
        needsRelayout = true;
        requestLayout();
    }

    /**
     * 更新观众人数
     *
     * @param viewerNum
     */
    public void setViewerNum(String viewerNum) {
        if (viewerNumText != null) {
            viewerNumText.setText(viewerNum);
        }
    }

    public void clearMessages() {
        if (chatMessageView != null) {
            chatMessageView.updateMessageSwitches();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Raw screen coordinates are used because the window itself moves during a drag, so
        // coordinates relative to the view would shift under the finger.
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        // Every event, including down and up, goes to the tracker so the velocity computed on
        // release covers the whole gesture.
        touchTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(rawX, rawY);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(rawX, rawY);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(rawX, rawY);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel never counts as a tap. Otherwise it is handled like a release, so the
                // drag still ends with an edge check.
                isClick = false;
                onTouchUp(rawX, rawY);
                break;
        }

        // The event is still passed to FrameLayout, and its result becomes the return value.
        return super.onTouchEvent(event);
    }

    private void onTouchDown(int rawX, int rawY) {
        // Both the anchor and the moving reference start at the down point, so the first move's
        // offset is measured from there.
        mDownX = rawX;
        mDownY = rawY;

        lastTouchX = mDownX;
        lastTouchY = mDownY;

        // Every gesture starts as a potential tap until it leaves the slop box.
        isClick = true;

        // Tells the listener on each press, before any movement.
        notifyBallChanged();
    }

    private void onTouchMove(int rawX, int rawY) {
        // The distance from the down point decides tap versus drag and whether to undock. The step
        // from the previous event is what actually moves the window.
        final int deltaX = rawX - mDownX;
        final int deltaY = rawY - mDownY;

        int offsetX = rawX - lastTouchX;
        int offsetY = rawY - lastTouchY;

        // Detect any drag event within slop space.
        if (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop) {
            isClick = false;
        }

        lastTouchX = rawX;
        lastTouchY = rawY;

        // While dragging the host receives the finger's raw position rather than the window
        // corner.
        host.ballX = rawX;
        host.ballY = rawY;

        if (!isClick) {
            // A docked panel is pulled back out only by a drag more than 20 px to the right of
            // where the touch started. The reported state then follows whether the board is
            // expanded (1) or not (2 is no longer true, so 0).
            if (atEdge && deltaX > 20) {
                atEdge = false;

                floatBar.setVisibility(View.VISIBLE);
                halfMenuButton.setVisibility(View.GONE);
                if (expandBar.getVisibility() == View.VISIBLE) {
                    reportState(1);
                } else {
                    reportState(0);
                }
            }

            moveBy(offsetX, offsetY);
        }

    }

    private void onTouchUp(int rawX, int rawY) {
        // Velocity is read and the tracker cleared before any decision, so the next gesture starts
        // with an empty history.
        touchTracker.computeVelocity();
        velocityX = (int) touchTracker.getXVelocity();
        velocityY = (int) touchTracker.getYVelocity();
        touchTracker.clear();

        final int deltaX = rawX - mDownX;

        // A tap counts only if it is released inside the menu button's on-screen bounds. Taps
        // elsewhere on the panel do nothing here.
        if (isClick) {
            if (isPointInside(menuButton, rawX, rawY)) {
                onClick();
            }
        } else {
            // Every drag release, cancels included, goes through the edge check with the total
            // horizontal travel.
            snapToEdge(deltaX);
        }

        velocityX = 0;
        velocityY = 0;
    }

    /**
     * 唤醒收起的悬浮窗，将其显示在屏幕左端。
     */
    private void wakeUp() {
        // Besides undocking, the panel is reset to x = 0 and the bar state is reported again. The
        // window layout is not pushed here, so the new x takes effect on the next update.
        atEdge = false;
        mLayoutParams.x = 0;
        edgeX = 0;
        halfMenuButton.setVisibility(View.GONE);
        floatBar.setVisibility(View.VISIBLE);
        if (expandBar.getVisibility() == View.VISIBLE) {
            reportState(1);
        } else {
            reportState(0);
        }
    }

    private void snapToEdge(int deltaX) {
        final int w = menuButton.getWidth();
        final int slop = touchTracker.getMinimumVelocity();

        // Docking needs all three: the window already at the left limit (moveBy clamps x at 0), a
        // horizontal fling faster than the tracker's minimum, and a net leftward travel of more
        // than 30 px. For example, a touch from 300 to 250 gives deltaX -50, which qualifies if
        // the fling is fast enough.
        if (mLayoutParams.x <= 0 &&
                Math.abs(velocityX) > slop &&
                deltaX < -30) {
            atEdge = true;
        }

        // Runs whenever the panel is docked, whether it was just docked or already docked, so
        // repeated calls reapply the half-button view and report edge again.
        if (atEdge) {
            floatBar.setVisibility(View.GONE);
            halfMenuButton.setVisibility(View.VISIBLE);
            reportState(2);
        }
    }

    private boolean isPointInside(View view, int rawX, int rawY) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        // The bounds come from screen location plus measured size and include their edges; a null
        // view never matches.
        return rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;
    }

    /**
     * Alters the view position by a relative amount.
     *
     * @param offsetX The horizontal offset.
     * @param offsetY The vertical offset.
     */
    private void moveBy(int offsetX, int offsetY) {
        // The window is first shifted and then clamped so it stays fully on screen, using the
        // measured size. For example, with width 1080, measured width 300 and x 900, an offset of
        // +50 gives 950, which is clamped to 780.
        mLayoutParams.x += offsetX;
        mLayoutParams.y += offsetY;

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
     * Sets the view position.
     *
     * @param x The horizontal position.
     * @param y The vertical position.
     */
    public void setPosition(int x, int y) {
        // Unlike `moveBy`, no clamping is done here. The values are written into the shared
        // params, and they reach the window only while attached.
        final WindowManager.LayoutParams params = mLayoutParams;
        params.x = x;
        params.y = y;

        if (windowManager != null) {
            windowManager.updateViewLayout(this, params);
        }
    }

    @Override
    public void onOffsetChanged(int left, int top, int right, int bottom) {
        // The rectangle's width (right - left) becomes the horizontal shift and its height (bottom
        // - top) the vertical shift. These still pass through `moveBy`'s clamping.
        moveBy((right - left), (bottom - top));
    }

    @Override
    public void onWidgetRefresh() {

    }

    /**
     * @return The configured height of the ball.
     */
    public int getBallHeight() {
        return ballHeight;
    }

    /**
     * @return The configured width of the ball.
     */
    public int getBallWidth() {
        return ballWidth;
    }

    /**
     * Returns the measured size, which includes the currently visible bars, unlike the configured
     * `getBallWidth`/`getBallHeight`.
     */
    public int getBallLayoutWidth() {
        return getMeasuredWidth();
    }

    public int getBallLayoutHeight() {
        return getMeasuredHeight();
    }

    private void onClick() {
        // A tap on a docked panel only wakes it. Otherwise the host gets the window's corner
        // position before the click callback.
        if (atEdge) {
            wakeUp();
        } else {
            host.ballX = mLayoutParams.x;
            host.ballY = mLayoutParams.y;
            host.onBallClick();
        }
    }

    private void notifyBallChanged() {
        // Called on each touch-down and before the view is removed in `detachFromWindow`.
        ballListener.onBallChanged(this);
    }

    public void release() {
        // Releases both board pages. The views themselves are not removed from the window by this
        // call.
        incomeMessageView.release();
        chatMessageView.release();
    }

    public void reportState(int floatType) {
        Map<String, String> args = new HashMap<>();
        // Codes 0, 1 and 2 map to the "single", "multiline" and "edge" values of the "floating"
        // argument. Any other code sends the entity with an empty map.
        if (floatType == 0) {
            args.put("floating", "single");
        } else if (floatType == 1) {
            args.put("floating", "multiline");
        } else if (floatType == 2) {
            args.put("floating", "edge");
        }
        // The state entity is built for the same page code used by the tab-click reports, and it
        // is sent on every call even when the state has not changed.
        UTEntity utEntity = UTPageActorFloatWindow.getInstance().
                getFloatingwindowStateEntity(2101, args);
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }
}
