/*
 * Drives a small TextView badge that shows a message count, shows a plain dot, or hides itself.
 * Its inputs are EventBus events handled on the main thread and direct calls. Each one updates the
 * shared Tab4TipBean and re-runs refreshTip. refreshTip gives the message center first say. Only
 * when the message center reports nothing does it look at the user's anchor flag, the unread feed
 * count and the current dynamic report. The view is registered with EventBus only while it is
 * attached to a window, so events posted while it is detached are not received.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.crazytogether.data.Tab4TipBean;
import com.youku.crazytogether.events.FansWallChangedEvent;
import com.youku.crazytogether.report.DynamicReport;
import com.youku.crazytogether.report.DynamicReportManager;
import com.youku.laifeng.Message.events.msgcenter.UserMsgCenterTotalEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;

import de.greenrobot.event.EventBus;

/**
 * 第4Tab 消息提示
 */

public class Tab4TipView extends TextView{
    private BadgeAnimator visibilityAnimator;

    /**
     * State read by refreshTip. getTipBean hands out this same instance, so changes made by
     * callers take effect on the next refresh.
     */
    private Tab4TipBean tipBean = new Tab4TipBean();
    public Tab4TipView(Context context) {
        this(context, null);
    }

    public Tab4TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The animator is created here once per view and is shared by every show and hide call.
     */
    public Tab4TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.

        visibilityAnimator = new BadgeAnimator();

    }

    /**
     * EventBus delivers this on the main thread because of the method name. It copies the
     * message-center totals into the bean and redraws.
     */
    public void onEventMainThread(UserMsgCenterTotalEvent event) {
        com.orhanobut.logger.a.b("NotifyBoxManager").a(" tab UserMsgCenterTotalEvent = " + event.toString(), new Object[0]);

        tipBean.isMsgCenterExist = event.isExist;
        tipBean.msgCenter.count = event.count;
        tipBean.msgCenter.showDot  = event.showDot;
        refreshTip();
    }

    private void refreshTip(){
        // The message center wins: when it exists, the anchor, feed and report checks below are
        // skipped. If it exists with no dot and a count of 0, nothing is shown or hidden, so the
        // badge keeps its previous state.
        if(tipBean.isMsgCenterExist){
            if (tipBean.msgCenter.showDot) {
                showDotTip();
            } else if (tipBean.msgCenter.count > 0) { //显示数字
                setText(tipBean.msgCenter.count + "");
                // Counts above 99 are capped for display: a count of 42 shows "42", and 150 shows
                // "99+".
                if (tipBean.msgCenter.count > 99) {
                    setText("99+");
                }
                showCountTip();
            }
        }else{
            BeanUserInfo beanUserInfo = LibAppApplication.getInstance().getUserInfo();
            // Only the string "1", in any case, marks an anchor. Every other value takes the
            // branch that hides the badge.
            boolean isAnchor = beanUserInfo.getIsAnchor().equalsIgnoreCase("1");
            if(isAnchor){
                // getNewFeeds must hold a decimal integer, because Integer.valueOf is applied to
                // it.
                int newFeeds = Integer.valueOf(beanUserInfo.getNewFeeds());
                tipBean.isDynamicFansWallExist = newFeeds > 0;

                if (tipBean.isDynamicFansWallExist) {
                    showDotTip();
                }else{
                    DynamicReport report = DynamicReportManager.getInstance().getReport();
                    // With an empty report id nothing is shown or hidden, so the badge stays as it
                    // was.
                    if(!report.id.equals("")){
                        tipBean.isDynamicReportExist = report.hasNew;
                        if(tipBean.isDynamicReportExist){
                           showDotTip();
                        }else{
                            // Skipping the hide when the view is already GONE avoids replaying the
                            // hide transition.
                            if(getVisibility() != View.GONE){
                                visibilityAnimator.hide(Tab4TipView.this, 300, 0);
                            }
                        }
                    }
                }
            }else{
                if(getVisibility() != View.GONE){
                    visibilityAnimator.hide(Tab4TipView.this, 300, 0);
                }
            }
        }
    }

    public Tab4TipBean getTipBean() {
        return tipBean;
    }

    private void showCountTip(){
        // The cast requires the parent to be a FrameLayout. Wrap-content sizing plus 5dp side
        // padding lets the number text set the badge width.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        setPadding(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), DensityUtil.dp2px(2));
        setLayoutParams(params);
        visibilityAnimator.show(Tab4TipView.this, 300, 0);
    }

    private void showDotTip(){
        // A fixed 10dp square with empty text draws as a dot. Any padding set earlier by a count
        // badge is left in place.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getLayoutParams();
        p.width = DensityUtil.dp2px(10);
        p.height = DensityUtil.dp2px(10);
        setLayoutParams(p);
        setText("");
        visibilityAnimator.show(Tab4TipView.this, 300, 0);
    }

    public void resetTip(){
        // Clears the bean, then hides the badge without calling refreshTip. It stays hidden until
        // the next event or call.
        tipBean.reSet();
        if(getVisibility() != View.GONE){
            visibilityAnimator.hide(Tab4TipView.this, 300, 0);
        }

    }

    /**
     * Clears the fans-wall flag and redraws. For an anchor, refreshTip recomputes that flag from
     * getNewFeeds, so a positive feed count still shows the dot.
     */
    public void onEventMainThread(FansWallChangedEvent event) {
        tipBean.isDynamicFansWallExist = false;
        refreshTip();
    }

    /**
     * Sets the report flag and redraws. On the anchor path, refreshTip assigns this flag from
     * report.hasNew whenever the report id is non-empty.
     */
    public void clearDynamicReport(){
        tipBean.isDynamicReportExist = false;
        refreshTip();
    }

    /**
     * Counterpart of clearDynamicReport, with the flag set to true.
     */
    public void markDynamicReport(){
        tipBean.isDynamicReportExist = true;
        refreshTip();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a reattached view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * unregister from EventBus
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration made in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
    }
}
