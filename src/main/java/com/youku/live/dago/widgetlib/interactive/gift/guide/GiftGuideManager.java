/*
 * Chooses, fills and shows one guide view (noble, saint role, join group or user level) inside a
 * caller-supplied FrameLayout for the gift currently selected in the gift panel. Callers must hand
 * in the pop-up data with setGiftPopInfo and a click target with setGiftBoardCallback first;
 * showGuideView then picks the view from the gift's popInfoIndex, unless the level lock forces the
 * level view. Each of the four views is built on first use, kept in a field and reused. A click on
 * a view's button calls the matching callback method and reports the type index together with the
 * last shown gift id. Later calls update the level view's data or gift value in place.
 */
package com.youku.live.dago.widgetlib.interactive.gift.guide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.joingroup.UserJoinGroupView;
import com.youku.live.dago.widgetlib.interactive.gift.level.UserLevelView;
import com.youku.live.dago.widgetlib.interactive.gift.level.UserLevelnfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.noble.UserNobleView;
import com.youku.live.dago.widgetlib.interactive.gift.saintrole.UserSaintRoleView;

public class GiftGuideManager {
    private static transient /* synthetic */ IpChange $ipChange;
    private final Context mContext;
    private GiftPopInfoModel giftPopInfo;
    private IGiftBoardCallback mGiftBoardCallback;
    private UserJoinGroupView userJoinGroupView;
    private UserLevelView userLevelView;
    private UserNobleView userNobleView;
    private UserSaintRoleView userSaintRoleView;
    /**
     * Holds the gift's own popInfoIndex from the last showGuideView call, even when the lock
     * forced the level view, and updateLevelSetValue checks it for 3.
     */
    private int mCurViewType = -1;// 当前展示的view类型
    /**
     * Read by the click listeners when they run, so a report carries the gift shown most recently,
     * not the one shown when the listener was attached.
     */
    private String mCurGiftId = "";// 当前礼物Id，用于上报

    // 锁定后固定显示用户等级View
    private boolean mLockExpLevelIndex = false;

    public GiftGuideManager(Context context) {
        mContext = context;
    }

    /**
     * Changes nothing on screen by itself; the new value only takes effect at the next
     * showGuideView or showPckNobleView call.
     */
    public void lockUserExpLevelIndex(boolean lock) {
        // If the runtime reports an override for this method key, the call is handed to $ipChange
        // and the body below is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support($ipChange, "34022")) {
            $ipChange.ipc$dispatch("34022", new Object[]{this, lock});
            return;
        }
        mLockExpLevelIndex = lock;
    }

    /**
     * 显示 引导区域的View
     *
     * @param frameLayout 类型区域
     * @param giftInfoBean 礼物对象
     */
    public void showGuideView(FrameLayout frameLayout, GiftInfoBean giftInfoBean) {
        if (AndroidInstantRuntime.support($ipChange, "34024")) {
            $ipChange.ipc$dispatch("34024", new Object[]{this, frameLayout, giftInfoBean});
            return;
        }
        // Without pop-up data nothing is shown and the type and gift id are left unchanged, so
        // setGiftPopInfo must be called before this.
        if (null == frameLayout || null == giftPopInfo || null == giftInfoBean) {
            return;
        }

        mCurViewType = giftInfoBean.popInfoIndex;
        mCurGiftId = giftInfoBean.id;// 标记最后一次的礼物Id
        frameLayout.setVisibility(View.VISIBLE);

        /**
         * 最终展示的类型：锁定时固定为3（用户等级），否则使用礼物的类型
         */
        int finalShowType = !mLockExpLevelIndex ? giftInfoBean.popInfoIndex : 3;
        if (finalShowType == 0) {// 最终展示类型Index 0
            showNobleView(frameLayout);
        }
        else if (finalShowType == 1) {// 最终展示类型Index 1
            showSaintView(frameLayout);
        }
        else if (finalShowType == 2) {// 最终展示类型Index 2
            showGroupView(frameLayout);
        }
        else if (finalShowType == 3) {// 最终展示类型Index 3
            showLevelView(frameLayout);
        }
        else {
            // Any other index, such as -1 or 4, clears the area and hides it completely.
            frameLayout.removeAllViews();
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the noble view without a gift, so mCurViewType and mCurGiftId keep their previous
     * values; while the level lock is on the call does nothing.
     */
    public void showPckNobleView(FrameLayout frameLayout) {
        if (AndroidInstantRuntime.support($ipChange, "34027")) {
            $ipChange.ipc$dispatch("34027", new Object[]{this, frameLayout});
            return;
        }
        if (!mLockExpLevelIndex) {
            frameLayout.setVisibility(View.VISIBLE);
            showNobleView(frameLayout);
        }
    }

    /**
     * 显示贵族View
     */
    private void showNobleView(FrameLayout frameLayout) {
        if (AndroidInstantRuntime.support($ipChange, "34030")) {
            $ipChange.ipc$dispatch("34030", new Object[]{this, frameLayout});
            return;
        }
        // Each show method clears the shared container first, so only one guide view is ever
        // attached at a time.
        frameLayout.removeAllViews();
        if (userNobleView == null) {
            userNobleView = new UserNobleView(mContext);
        }
        // Without noble data the view is not added, leaving the container visible but empty.
        if (null != giftPopInfo && null != giftPopInfo.userNobleInfo) {
            userNobleView.setNobleDesc(giftPopInfo.userNobleInfo.desc);// 设置描述
            userNobleView.setNobleBtnImg(giftPopInfo.userNobleInfo.btnImg);// 设置Action Image Url
            userNobleView.setNobleActionListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "33970")) {
                        $ipChange.ipc$dispatch("33970", new Object[]{this, view});
                        return;
                    }
                    if (null != mGiftBoardCallback) {
                        mGiftBoardCallback.onGiftNobleClickCallback();// 点击回调
                        // Reports index 0, the same number showGuideView maps to this view; the
                        // other views report 1, 2 and 3 the same way.
                        GiftPanelBehaviorUtil.reportInteractionGiftBar(String.valueOf(0), mCurGiftId);// 上报
                    }
                }
            });
            frameLayout.addView(userNobleView);
        }
    }

    /**
     * 显示圣诞角色View
     */
    private void showSaintView(FrameLayout frameLayout) {
        if (AndroidInstantRuntime.support($ipChange, "34032")) {
            $ipChange.ipc$dispatch("34032", new Object[]{this, frameLayout});
            return;
        }
        frameLayout.removeAllViews();
        if (userSaintRoleView == null) {
            userSaintRoleView = new UserSaintRoleView(mContext);
        }
        // Without saint role data the container stays visible and empty.
        if (null != giftPopInfo && null != giftPopInfo.saintRoleInfo) {
            userSaintRoleView.setSaintDesc(giftPopInfo.saintRoleInfo.desc);// 设置圣诞描述信息
            userSaintRoleView.setUserAvatar(giftPopInfo.saintRoleInfo.url);// 设置用户头像
            userSaintRoleView.setSaintBtnImg(giftPopInfo.saintRoleInfo.btnImg); // 设置按钮图片
            userSaintRoleView.setSaintAction(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "34016")) {
                        $ipChange.ipc$dispatch("34016", new Object[]{this, v});
                        return;
                    }
                    if (null != mGiftBoardCallback) {
                        mGiftBoardCallback.onGiftSaintClickCallback();
                        GiftPanelBehaviorUtil.reportInteractionGiftBar(String.valueOf(1), mCurGiftId);
                    }
                }
            });
            frameLayout.addView(userSaintRoleView);
        }
    }

    /**
     * 显示入群View
     */
    private void showGroupView(FrameLayout frameLayout) {
        if (AndroidInstantRuntime.support($ipChange, "34035")) {
            $ipChange.ipc$dispatch("34035", new Object[]{this, frameLayout});
            return;
        }
        frameLayout.removeAllViews();
        if (userJoinGroupView == null) {
            userJoinGroupView = new UserJoinGroupView(mContext);
        }
        // Without group data the container stays visible and empty.
        if (null != giftPopInfo && null != giftPopInfo.userJoinedGroup) {
            userJoinGroupView.setGroupDesc(giftPopInfo.userJoinedGroup.desc);// 设置描述信息
            userJoinGroupView.setUserAvatar(giftPopInfo.userJoinedGroup.url);// 用户头像
            userJoinGroupView.setGroupBtnImg(giftPopInfo.userJoinedGroup.btnImg);// 按钮背景
            userJoinGroupView.setGroupAction(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "34080")) {
                        $ipChange.ipc$dispatch("34080", new Object[]{this, v});
                        return;
                    }
                    if (null != mGiftBoardCallback) {
                        mGiftBoardCallback.onGiftGroupClickCallback();
                        GiftPanelBehaviorUtil.reportInteractionGiftBar(String.valueOf(2), mCurGiftId);
                    }
                }
            });
            frameLayout.addView(userJoinGroupView);
        }
    }

    /**
     * 显示用户等级View
     */
    private void showLevelView(FrameLayout frameLayout) {
        if (AndroidInstantRuntime.support($ipChange, "34038")) {
            $ipChange.ipc$dispatch("34038", new Object[]{this, frameLayout});
            return;
        }
        frameLayout.removeAllViews();
        if (userLevelView == null) {
            userLevelView = new UserLevelView(mContext);
        }
        // Unlike the other views, the level view is added even without level data, showing
        // whatever it held before or its initial state.
        if (null != giftPopInfo && null != giftPopInfo.userExpInfo) {
            userLevelView.setUserLevelnfoModel(giftPopInfo.userExpInfo, false);// 设置数据
            userLevelView.setOnButtonClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "33998")) {
                        $ipChange.ipc$dispatch("33998", new Object[]{this, v});
                        return;
                    }
                    if (null != mGiftBoardCallback) {
                        mGiftBoardCallback.onGiftLevelClickCallback();
                        GiftPanelBehaviorUtil.reportInteractionGiftBar(String.valueOf(3), mCurGiftId);
                    }
                }
            });
        }
        frameLayout.addView(userLevelView);
    }

    /**
     * Only refreshes a level view that has already been created; before the first showLevelView
     * call the data is dropped.
     */
    public void updateLevelView(UserLevelnfoModel userLevelnfoModel) {
        if (AndroidInstantRuntime.support($ipChange, "34041")) {
            $ipChange.ipc$dispatch("34041", new Object[]{this, userLevelnfoModel});
            return;
        }
        if (null != userLevelnfoModel && null != userLevelView) {
            userLevelView.setUserLevelnfoModel(userLevelnfoModel, false);
        }
    }

    /**
     * 设置礼物值
     */
    public void updateLevelSetValue(long value) {
        if (AndroidInstantRuntime.support($ipChange, "34045")) {
            $ipChange.ipc$dispatch("34045", new Object[]{this, value});
            return;
        }
        // Acts only when the last gift's own index was 3, so with the lock on and a gift of
        // another index the value is not passed on.
        if (mCurViewType == 3 && null != userLevelView) {
            userLevelView.setGiftValue(value);
        }
    }

    /**
     * Replaces the data used by later show calls; views already on screen keep their old text and
     * images until shown again.
     */
    public void setGiftPopInfo(GiftPopInfoModel giftPopInfo) {
        if (AndroidInstantRuntime.support($ipChange, "34049")) {
            $ipChange.ipc$dispatch("34049", new Object[]{this, giftPopInfo});
            return;
        }
        this.giftPopInfo = giftPopInfo;
    }

    public void setGiftBoardCallback(IGiftBoardCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "34055")) {
            $ipChange.ipc$dispatch("34055", new Object[]{this, callback});
            return;
        }
        mGiftBoardCallback = callback;
    }
}
