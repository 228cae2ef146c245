/*
 * Shows a full-width popup over the live room that lists private chat conversations, reports page
 * views and clicks to the analytics service, and keeps its list current through EventBus.
 * showOrClosePopupWindow toggles it. On opening, it registers for events, posts a chat-list
 * request and shows itself over the root view, and the reply event then fills or refreshes the
 * embedded ConversationView. While registered, update events post new list requests and incoming
 * messages become unread notices. dismiss undoes the opening work: it drops page-view state,
 * unregisters from EventBus and the IM receiver, and announces that the list closed.
 */
package com.youku.laifeng.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.ut.page.UTPagePrivateChat;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.imsdk.LFChatIMManager;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LFIMLiveRoomMessageWindow extends PopupWindow {
    /**
     * Every method except the constructor starts by checking this field. When the runtime reports
     * support for the method's id, the call and its arguments go to ipc$dispatch and the rest of
     * the body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "Half_Screen_Message";
    /**
     * Static, so one value is shared by every instance. showAtLocation refreshes it, and both
     * analytics entities read it as their spm_url.
     */
    public static String SPM_URL = "";
    private Context mContext;
    private LinearLayout mChatContiner;
    private ConversationView mChatView;
    private String mRoomId = "";
    private String mScreenId = "";
    /**
     * Holds the last received list only so the category event handler can tell the first fill
     * (initData) from later refreshes (updateData).
     */
    private List<UserMessageCategoryBean> mChatList = new ArrayList<>();
    private ImageView mImageViewIgnoreMessage;
    private String mRoomDirection = "";
    private ActorRoomInfo mActorInfo;
    private String mActorId = "";

    /**
     * The context must be an Activity, because it is cast to Activity for sizing, analytics and
     * showing. mActorInfo.anchor must be non-null, because its id is read here.
     */
    public LFIMLiveRoomMessageWindow(Context mContext, String mRoomId, String mScreenId, ActorRoomInfo mActorInfo) {
        this.mContext = mContext;
        this.mRoomId = mRoomId;
        this.mScreenId = mScreenId;
        this.mActorInfo = mActorInfo;
        // Kept as a string so it can be compared with the logged-in user's id and put into
        // analytics args.
        this.mActorId = String.valueOf(mActorInfo.anchor.id);
        View popview = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lf_im_living_room_conversation_popwindow, null);
        this.mChatContiner = (LinearLayout) popview.findViewById(R.id.id_chat_container);
        this.mImageViewIgnoreMessage = (ImageView) popview.findViewById(R.id.ignore_unread_message);
        this.mImageViewIgnoreMessage.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23838")) {
                    ipChange.ipc$dispatch("23838", new Object[]{this, v});
                    return;
                }
                // The only effect of tapping the ignore icon here is sending analytics entity
                // 2101. The room id fills both roomid and liveid, and scm is empty.
                UTEntity entity = UTPagePrivateChat.getInstance().getNewPrivateChatClearmessageEntity(2101, new RoomParamsBuilder().setDirection(LFIMLiveRoomMessageWindow.this.mRoomDirection).setRoomid(LFIMLiveRoomMessageWindow.this.mRoomId + "").setLiveid(LFIMLiveRoomMessageWindow.this.mRoomId + "").setScreenid(LFIMLiveRoomMessageWindow.this.mScreenId + "").setSpm_url(LFIMLiveRoomMessageWindow.SPM_URL).setScm("").build());
                entity.args.put("anchor-id", LFIMLiveRoomMessageWindow.this.mActorId);
                ServiceLocator.getService(IUTService.class).send(entity);
            }
        });
        popview.findViewById(R.id.id_space).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23886")) {
                    ipChange.ipc$dispatch("23886", new Object[]{this, v});
                    return;
                }
                // Tapping the space area outside the chat container closes the window.
                LFIMLiveRoomMessageWindow.this.close();
            }
        });
        int width = this.mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is the decor view height minus the navigation bar height, so the popup stops
        // above the navigation bar.
        int height = UIUtil.getDecorViewHeight((Activity) this.mContext) - UIUtil.getNavigationBarHeight(this.mContext);
        setWidth(width);
        setHeight(height);
        setContentView(popview);
        setAnimationStyle(R.style.lf_emotionPopupAnimation);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // A transparent ColorDrawable(0) gives the popup a background without drawing anything,
        // alongside outside-touchable and focusable.
        setBackgroundDrawable(new ColorDrawable(0));
        popview.setFocusable(true);
        popview.setFocusableInTouchMode(true);
        // Runs after mChatContiner is looked up, because initAnyThing adds the ConversationView
        // into that container.
        initAnyThing();
    }

    private void initAnyThing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23844")) {
            ipChange.ipc$dispatch("23844", new Object[]{this});
            return;
        }
        LogUtil.i("zhangsan", "调用initAnyThing()");
        this.mChatView = new ConversationView(this.mContext);
        this.mChatContiner.addView(this.mChatView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23845")) {
            ipChange.ipc$dispatch("23845", new Object[]{this, parent, Integer.valueOf(gravity), Integer.valueOf(x), Integer.valueOf(y)});
            return;
        }
        // The popup is shown first, then the click params are stored as this window's page-view
        // params and read back.
        super.showAtLocation(parent, gravity, x, y);
        Map<String, String> pvParams = ServiceLocator.getService(IUTService.class).getClickParams();
        ServiceLocator.getService(IUTService.class).addPvParams(this, pvParams);
        Map<String, String> peekedPvParams = ServiceLocator.getService(IUTService.class).peekPvParams(this);
        if (peekedPvParams != null) {
            // If the peeked map is null, SPM_URL keeps its old value. If the map has no "spm-url"
            // key, SPM_URL becomes null.
            SPM_URL = peekedPvParams.get("spm-url");
        }
        ServiceLocator.getService(IUTService.class).pageAppear((Activity) this.mContext, UTPagePrivateChat.getInstance());
        HashMap<String, String> utProperties = new HashMap<>();
        utProperties.put("uid", UserInfo.getInstance().getUserID());
        ServiceLocator.getService(IUTService.class).updatePageProperties((Activity) this.mContext, utProperties);
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23847")) {
            ipChange.ipc$dispatch("23847", new Object[]{this});
        } else if (isShowing()) {
            dismiss();
        }
    }

    public void showOrClosePopupWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23848")) {
            ipChange.ipc$dispatch("23848", new Object[]{this});
        } else if (isShowing()) {
            dismiss();
        } else {
            // Registers before posting the request, so the RetUserMessageCategoryEvent reply
            // reaches this window. Registration is undone in dismiss.
            EventBus.getDefault().register(this);
            this.mChatView.setReportParams(this.mRoomId, this.mScreenId, this.mRoomDirection);
            LFIMEvents.LFIMLiveRoomGetChatListEvent event = new LFIMEvents.LFIMLiveRoomGetChatListEvent();
            event.onlyChatMsg = true;
            LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
            // actorId is left unset only when the logged-in user is this anchor. For example, if
            // nobody is logged in, or a viewer with a different id is, the request carries
            // mActorId.
            if (userInfo == null || !this.mActorId.equals(userInfo.mUserID)) {
                event.actorId = this.mActorId;
            }
            EventBus.getDefault().post(event);
            // Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom of the activity's root
            // view with no offset.
            showAtLocation(UIUtil.getRootView((Activity) this.mContext), 80, 0, 0);
            uploadUT();
        }
    }

    public void onEventMainThread(MessageEvents.ClosePopupWindowEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23860")) {
            ipChange.ipc$dispatch("23860", new Object[]{this, event});
            return;
        }
        close();
    }

    public void onEventMainThread(UserCenterEvents.RetUserMessageCategoryEvent retUserMessageCategoryEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23862")) {
            ipChange.ipc$dispatch("23862", new Object[]{this, retUserMessageCategoryEvent});
            return;
        }
        LogUtil.i(TAG, "onEventMainThread[]>>>>RetUserMessageCategoryEvent>>>>");
        WaitingProgressDialog.close();
        // A missing event or list switches the view to its empty state and leaves mChatList
        // unchanged.
        if (retUserMessageCategoryEvent == null || retUserMessageCategoryEvent.list == null) {
            this.mChatView.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        // An empty mChatList means the first fill, which passes the actor id to initData. If a
        // reply list was itself empty, the next reply again goes through initData.
        if (this.mChatList.isEmpty()) {
            this.mChatList.addAll(retUserMessageCategoryEvent.list);
            this.mChatView.initData(retUserMessageCategoryEvent.list, this.mActorId);
        } else {
            this.mChatList.clear();
            this.mChatList.addAll(retUserMessageCategoryEvent.list);
            this.mChatView.updateData(retUserMessageCategoryEvent.list);
        }
        LogUtil.i(TAG, "onEventMainThread[]>>>>RetUserMessageCategoryEvent>>>> list size = " + retUserMessageCategoryEvent.list.size());
    }

    public void onEventMainThread(LFIMEvents.LF_IM_Message_Receive messageReceive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23864")) {
            ipChange.ipc$dispatch("23864", new Object[]{this, messageReceive});
            return;
        }
        // Each received IM message is only forwarded as an unread notice. The list itself is
        // refreshed through LFIMUpdateLiveRoomMsgEvent.
        EventBus.getDefault().post(new IM_Events.IM_Message_Unread());
    }

    public void onEventMainThread(LFIMEvents.LFIMUpdateLiveRoomMsgEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23865")) {
            ipChange.ipc$dispatch("23865", new Object[]{this, event});
            return;
        }
        // Builds the same request as showOrClosePopupWindow, with the same rule for when actorId
        // is set.
        LFIMEvents.LFIMLiveRoomGetChatListEvent newEvent = new LFIMEvents.LFIMLiveRoomGetChatListEvent();
        newEvent.onlyChatMsg = true;
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (userInfo == null || !this.mActorId.equals(userInfo.mUserID)) {
            newEvent.actorId = this.mActorId;
        }
        EventBus.getDefault().post(newEvent);
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23868")) {
            ipChange.ipc$dispatch("23868", new Object[]{this});
            return;
        }
        // The super dismiss hides the window, then the analytics page-view state is removed.
        // Unregistering stops list replies and update events, and the close event tells other
        // listeners the chat list is gone.
        super.dismiss();
        ServiceLocator.getService(IUTService.class).removePvParams(this);
        ServiceLocator.getService(IUTService.class).pageDisAppear((Activity) this.mContext);
        EventBus.getDefault().unregister(this);
        LFChatIMManager.getInstance().unRegisterIMListMsgReceiver();
        EventBus.getDefault().post(new LFIMEvents.LFIMCloseLiveRoomChatListEvent());
    }

    private void uploadUT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23870")) {
            ipChange.ipc$dispatch("23870", new Object[]{this});
            return;
        }
        // Sent once each time the window opens, as entity 2201, with the same room params and
        // anchor id as the ignore-click entity.
        UTEntity entity = UTPagePrivateChat.getInstance().getNewPrivateChatClearmessageEntity(2201, new RoomParamsBuilder().setDirection(this.mRoomDirection).setRoomid(this.mRoomId + "").setLiveid(this.mRoomId + "").setScreenid(this.mScreenId + "").setSpm_url(SPM_URL).setScm("").build());
        entity.args.put("anchor-id", this.mActorId);
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    public void setRoomDirection(String direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23872")) {
            ipChange.ipc$dispatch("23872", new Object[]{this, direction});
        } else {
            // Takes effect for the next opening, when it is passed to setReportParams and used in
            // the analytics entities.
            this.mRoomDirection = direction;
        }
    }

    public void releaseAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23877")) {
            ipChange.ipc$dispatch("23877", new Object[]{this});
            return;
        }
        // Unregisters from EventBus and releases the conversation view. Unlike dismiss, it leaves
        // the popup's visibility and the IM receiver untouched.
        EventBus.getDefault().unregister(this);
        if (this.mChatView != null) {
            this.mChatView.release();
        }
    }

    public void enableClick(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23878")) {
            ipChange.ipc$dispatch("23878", new Object[]{this, Boolean.valueOf(enable)});
        }
    }
}
