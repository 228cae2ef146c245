/*
 * A TextView badge that listens on the default EventBus and redraws itself from a Tab4TipBean.
 * Event handlers and public setters change the bean and then call update(), which picks a small
 * dot (setLightTip), a numeric count (setHeavyTip) or a fade-out. Message-center state takes
 * priority. Without it, anchor users fall back to new-feed and report state read from the UserInfo
 * and AnchorReportManager singletons. Layout params are cast to FrameLayout.LayoutParams, so the
 * view must sit inside a FrameLayout.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.youku.crazytogether.app.modules.lobby.event.AnchorSelfDynamicReadedEvent;
import com.youku.crazytogether.app.modules.lobby.manager.AnchorReportManager;
import com.youku.crazytogether.app.modules.lobby.model.Tab4TipBean;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;

import de.greenrobot.event.EventBus;

public class Tab4TipView extends TextView {
    private AnimationController animationController;
    private Tab4TipBean tipBean = new Tab4TipBean();

    public Tab4TipView(Context context) {
        this(context, null);
    }

    public Tab4TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tab4TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pairs with the unregister in onDetachedFromWindow; onAttachedToWindow registers again after
        // a detach. Events are delivered to the onEventMainThread handlers on the main thread.
        EventBus.getDefault().register(this);
        animationController = new AnimationController();
    }

    /**
     * Copies the message-center total from the event into the bean, then re-evaluates the badge.
     */
    public void onEventMainThread(UserCenterEvents.UserMsgCenterTotalEvent e) {
        Logger.t("NotifyBoxManager").d(" tab UserMsgCenterTotalEvent = " + e.toString());

        tipBean.isMsgCenterExist = e.isExist;
        tipBean.msgCenter.count = e.count;
        tipBean.msgCenter.isLight = e.isLight;
        update();
    }

    /**
     * Decision order: when the message center exists, show a dot if isLight, else a count badge
     * when count > 0 (a count of 0 leaves the badge as it was). Without a message center, anchors
     * get a dot for new feeds and then for an unread report, and non-anchors get a fade-out.
     */
    private void update() {
        if (tipBean.isMsgCenterExist) {
            if (tipBean.msgCenter.isLight) {
                setLightTip();
            } else {
                if (tipBean.msgCenter.count > 0) {
                    // Example: count 5 shows "5"; count 150 first sets "150", which the next line
                    // replaces with "99+".
                    setText(tipBean.msgCenter.count + "");
                    if (tipBean.msgCenter.count > 99) {
                        setText("99+");
                    }
                    setHeavyTip();
                }
            }
        } else {
            BeanUserInfo mUserInfo = UserInfo.getInstance().getUserInfo();
            // The anchor flag is compared as the string "1"; getNewFeeds is parsed as an int, so a
            // non-numeric value throws NumberFormatException.
            boolean isAnchor = mUserInfo.getIsAnchor().equalsIgnoreCase("1");
            if (isAnchor) {
                int isNew = Integer.valueOf(mUserInfo.getNewFeeds());
                tipBean.isDynamicFansWallExist = isNew > 0;
                if (tipBean.isDynamicFansWallExist) {
                    setLightTip();
                }else {
                    AnchorReportManager.AnchorReportInfo  anchorReportInfo = AnchorReportManager.getSingleInstance().getCurrentAnchorInfo();
                    // An empty report URL leaves the badge untouched. Otherwise
                    // isDynamicReportExist is assigned the report's readed flag, which replaces
                    // any value from the setters: true fades the badge out and false shows a dot.
                    if (!anchorReportInfo.url.equals("") ){
                        tipBean.isDynamicReportExist = anchorReportInfo.readed;
                        if (tipBean.isDynamicReportExist) {
                            // The fade-out is skipped when the view is already GONE.
                            if (getVisibility() != View.GONE)
                                animationController.fadeOut(this, 300, 0);
                        } else{
                                setLightTip();
                        }
                    }

                }
            } else {
                if (getVisibility() != View.GONE)
                    animationController.fadeOut(this, 300, 0);
            }
        }
    }

    public Tab4TipBean getTipBean() {
        return tipBean;
    }

    /**
     * Wrap-content size plus horizontal padding lets the count text decide how big the badge is.
     */
    private void setHeavyTip() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setPadding(Utils.DpToPx(5), 0, Utils.DpToPx(5), Utils.DpToPx(2));
        setLayoutParams(lp);
        animationController.fadeIn(this, 300, 0);
    }

    /**
     * A fixed 10dp square with empty text draws a plain dot.
     */
    private void setLightTip() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = Utils.DpToPx(10);
        lp.height = Utils.DpToPx(10);
        setLayoutParams(lp);
        setText("");
        animationController.fadeIn(this, 300, 0);
    }

    /**
     * Clears all bean state and hides the badge; the next event or setter call rebuilds the badge
     * from the cleared bean.
     */
    public void setGone() {
        tipBean.reSet();
        if (getVisibility() != View.GONE)
            animationController.fadeOut(this, 300, 0);
    }


    /**
     * For anchors without a message center, update() recomputes isDynamicFansWallExist from user
     * info, so the false set here lasts only until that recomputation.
     */
    public void onEventMainThread(AnchorSelfDynamicReadedEvent e) {
        tipBean.isDynamicFansWallExist = false;
        update();
    }

    /**
     * These setters only change the flag before calling update(); in the anchor path with a report
     * URL, update() reassigns the flag from the report's readed value.
     */
    public void setDynamicReportHadRead() {
        tipBean.isDynamicReportExist = false;
        update();
    }

    public void setDynamicReportNotRead() {
        tipBean.isDynamicReportExist = true;
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered this view, and greenrobot EventBus throws when
        // the same subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering drops the bus's reference to the detached view; onAttachedToWindow
        // registers it again if the view is reattached.
        EventBus.getDefault().unregister(this);
    }
}
