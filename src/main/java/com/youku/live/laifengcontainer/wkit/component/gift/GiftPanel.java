/*
 * Exposes the gift panel as a Weex component whose host view is a FrameLayout wrapping a
 * FloatingConfig panel. The panel can only be built once room info arrives through the engine data
 * handler. Until then, open and close requests from visibility changes are kept as pending flags
 * and replayed when initWithRoomInfo builds it. Hide events received over EventBus become one
 * closecallback Weex event per opening. destroy unregisters from EventBus and dismisses the panel.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.utils.NetUtils;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

public class GiftPanel extends ProxyWXComponent<FrameLayout> {
    private GiftPanelLayout mGiftPanelLayout;

    public GiftPanel(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public GiftPanel(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * The data handler is registered before the layout is returned. The final
     * setVisibility(VISIBLE) goes through the overridden method, so open() runs at once, and with
     * no panel built yet it only marks a pending show.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mGiftPanelLayout = new GiftPanelLayout(context);
        init();
        mGiftPanelLayout.setListener(new GiftPanelListener() {
            @Override
            public void onDimiss() {
                onPanelDimiss();
            }
        });
        mGiftPanelLayout.setVisibility(View.VISIBLE);
        return mGiftPanelLayout;
    }

    /**
     * Relays the layout's dismiss callback to the Weex side as the closecallback event.
     */
    private void onPanelDimiss() {
        fireEvent("closecallback");
    }

    /**
     * Without an engine instance no room info is ever delivered, so the panel is never built. The
     * handler accepts both room info models and ignores any other value. The null check skips
     * callbacks that arrive after destroy has cleared the layout.
     */
    private void init() {
        final IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", new IDataHandler() {
                @Override
                public void onDataChanged(String key, Object newValue, Object oldValue) {
                    if (mGiftPanelLayout != null) {
                        if (newValue instanceof LaifengRoomInfoData) {
                            mGiftPanelLayout.initWithRoomInfo((LaifengRoomInfoData) newValue, engineInstance.getContext());
                        } else if (newValue instanceof ActorRoomInfo) {
                            mGiftPanelLayout.initWithRoomInfo((ActorRoomInfo) newValue, engineInstance.getContext());
                        }
                    }
                }
            });
        }
    }

    private void destroyConnection() {
        if (mGiftPanelLayout != null) {
            mGiftPanelLayout.destroy();
            mGiftPanelLayout = null;
        }
    }

    /**
     * Clearing the reference after destroying the layout stops the data handler registered in init
     * from forwarding room info to it.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mGiftPanelLayout != null) {
            mGiftPanelLayout.destroy();
            mGiftPanelLayout = null;
        }
    }

    /**
     * mNeedShow and mNeedHide hold the last open or close request made before the panel exists;
     * open and close set one and clear the other. mDismissNotified limits dismiss reports to one
     * per open.
     */
    public static class GiftPanelLayout extends FrameLayout {
        private boolean mNeedShow = false;
        private boolean mNeedHide = false;
        private FloatingConfig mSendGiftPopWindow;
        private GiftPanelListener mGiftPanelListener = null;
        private boolean mDismissNotified = false;

        public GiftPanelLayout(@NonNull Context context) {
            super(context);
        }

        public GiftPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public GiftPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setListener(GiftPanelListener listener) {
            mGiftPanelListener = listener;
        }

        /**
         * Registers for EventBus before checking the activity, so even without an activity this
         * layout stays registered until destroy. Ids are turned into strings, with an empty anchor
         * id when anchor is null. A pending show is replayed with show() and a pending hide with
         * dismiss(), then both flags are cleared. Each call that gets past the activity check
         * builds a new panel object.
         */
        public void initWithRoomInfo(LaifengRoomInfoData roomInfoData, Context context) {
            if (roomInfoData != null) {
                if (roomInfoData.room != null) {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    Activity mContext = ViewUtils.getActivity(context);
                    if (mContext == null) {
                        return;
                    }
                    mSendGiftPopWindow = new FloatingConfig(mContext, 0, roomInfoData.room.showId + "", roomInfoData.room.id + "", (roomInfoData.anchor != null ? roomInfoData.anchor.id + "" : ""), 0, roomInfoData.room.screenId + "", NetUtils.getGUID(getContext()));
                    mSendGiftPopWindow.setScreenId(roomInfoData.room.screenId + "");
                    if (mNeedShow) {
                        mSendGiftPopWindow.show();
                    }
                    if (mNeedHide) {
                        mSendGiftPopWindow.dismiss();
                    }
                    mNeedShow = false;
                    mNeedHide = false;
                }
            }
        }

        /**
         * Same steps as the LaifengRoomInfoData overload, applied to the actor room info model.
         */
        public void initWithRoomInfo(ActorRoomInfo roomInfoData, Context context) {
            if (roomInfoData != null) {
                if (roomInfoData.room != null) {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    Activity mContext = ViewUtils.getActivity(context);
                    if (mContext == null) {
                        return;
                    }
                    mSendGiftPopWindow = new FloatingConfig(mContext, 0, roomInfoData.room.showId + "", roomInfoData.room.id + "", roomInfoData.anchor.id + "", 0, roomInfoData.room.screenId + "", NetUtils.getGUID(getContext()));
                    mSendGiftPopWindow.setScreenId(roomInfoData.room.screenId + "");
                    if (mNeedShow) {
                        mSendGiftPopWindow.show();
                    }
                    if (mNeedHide) {
                        mSendGiftPopWindow.dismiss();
                    }
                    mNeedShow = false;
                    mNeedHide = false;
                }
            }
        }


        /**
         * Resets the dismiss flag so the next hide event is reported again. With a panel present,
         * it opens it with the user's first-charge state; otherwise the request is stored for
         * initWithRoomInfo.
         */
        public void open() {
            mDismissNotified = false;
            if (mSendGiftPopWindow != null) {
                mSendGiftPopWindow.open(UserInfo.getInstance().isFirstCharge());
            } else {
                mNeedShow = true;
                mNeedHide = false;
            }
        }

        // 关闭礼物面板
        public void close() {
            // Before the panel exists, a close cancels any pending show and records a pending hide
            // instead.
            if (mSendGiftPopWindow != null) {
                mSendGiftPopWindow.dismiss();
            } else {
                mNeedShow = false;
                mNeedHide = true;
            }

        }

        /**
         * Opens the panel preselected on the event's gift id. Unlike open(), this request is
         * dropped, not stored, while no panel is built, and it does not reset mDismissNotified.
         */
        public void onEventMainThread(LiveRoomEvents.OpenGiftPanelEvent event) {
            long giftId = event.giftId;
            if (mSendGiftPopWindow != null) {
                mSendGiftPopWindow.openWithGift(UserInfo.getInstance().isFirstCharge(), giftId);
            }
        }

        public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent event) {
            // Show events and null events are ignored; a hide with no listener set is not reported
            // and leaves the flag unchanged.
            if (event != null) {
                if (!event.isShow && mGiftPanelListener != null && !mDismissNotified) {
                    // Only the first hide after each open is reported, so "closecallback" fires at
                    // most once per opening.
                    mGiftPanelListener.onDimiss();
                    mDismissNotified = true;
                }
            }
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            // Every visibility change drives the panel: VISIBLE opens it, and both INVISIBLE and
            // GONE close it.
            if (visibility == View.VISIBLE) {
                open();
            } else {
                close();
            }
        }

        /**
         * Each step checks its state first, so a second call does nothing. Afterwards open() only
         * marks a pending show, because the panel reference is null.
         */
        public void destroy() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (mSendGiftPopWindow != null) {
                mSendGiftPopWindow.dismiss();
                mSendGiftPopWindow = null;
            }
        }
    }

    /**
     * Implemented in initComponentHostView to forward the first hide after each open as
     * closecallback.
     */
    public interface GiftPanelListener {
        void onDimiss();
    }
}
