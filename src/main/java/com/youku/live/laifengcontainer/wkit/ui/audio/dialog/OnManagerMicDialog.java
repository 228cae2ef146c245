/*
 * Shows a bottom sheet where a room manager handles mic (voice-chat slot) requests. It has two
 * pager tabs: a waiting-list RecyclerView fed by ManagerPresenter, and an InviteMicView for
 * inviting room users. Callers construct the dialog, then call setRoomInfo (and usually
 * setRoomUserInfo, setMicNo and setOnMicUserList) before show(). show() loads both tabs and
 * registers for EventBus events, and dismiss() undoes that registration. Presenter callbacks go
 * through a Handler that applies list updates, shows toasts and dismisses the dialog on the looper
 * that built it. Clicks on list rows go to presenter calls, and each successful waiting-list
 * action reloads the list.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.event.LeaveMicEvent;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.ManagerWaitingAdapter;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.OnMicUserAdapter;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;
import com.youku.live.laifengcontainer.wkit.ui.audio.listener.OnRoomUserItemListener;
import com.youku.live.laifengcontainer.wkit.ui.audio.listener.OnWaitingUserManageListener;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.IManagerCallback;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.ManagerPresenter;
import com.youku.live.laifengcontainer.wkit.ui.audio.util.VerticalSpaceItemDecoration;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog styled with lfcontainer_MoreDialogStyle whose whole view tree is built in the
 * constructor, so every view field is set once the constructor returns.
 */
public class OnManagerMicDialog extends Dialog {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to ipc$dispatch and returns without running its own body. The handler and each
     * listener below keep their own static copy of this field.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The three Handler message codes only need to differ from each other; they select the
     * branches in handleMessage.
     */
    private static final int MSG_DISMISS = 259;
    private static final int MSG_TOAST = 258;
    private static final int MSG_UPDATE_WAITING_LIST = 256;

    /**
     * Engine that shares live-room data; used to read the biz type for the waiting list and, on
     * hang-up, whether the user is on mic.
     */
    private IEngineInstance mEngineInstance;
    private GarbetoPagerIndicator mPagerIndicator;
    private ViewPager mViewPager;
    private Context mContext;
    /**
     * Pager adapter that pairs tab titles with viewList by index.
     */
    private OnMicUserAdapter mUserAdapter;
    private RecyclerView linkMicRecycler;
    private ManagerWaitingAdapter linkAdapter;

    /**
     * Room data set by setRoomInfo. Its room.id is read by every presenter request, so it must be
     * set before show().
     */
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Current viewer's info. Its user.ytid decides whether a waiting-list action targets the
     * viewer or another user.
     */
    private ActorRoomUserInfo mRoomUserInfo;
    /**
     * Last list passed to setOnMicUserList, forwarded as-is to the invite tab.
     */
    private List<String> mOnMicUserList;

    /**
     * Pager pages in tab order: index 0 is the waiting list and index 1 is the invite view.
     */
    private List<View> viewList;
    private InviteMicView mInviteMicView;

    private ManagerPresenter mPresenter;

    /**
     * Created as the dialog is built, so it runs on that thread's looper. Presenter results are
     * posted here so adapter and toast work happens on that looper.
     */
    private final Handler mHandler = new Handler() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42530")) {
                ipChange.ipc$dispatch("42530",new Object[]{this,msg});
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_WAITING_LIST:
                    // The cast relies on onWaitingUserListSuccess being the only sender of this
                    // code.
                    List<IAudioMicListBean> list = (List<IAudioMicListBean>) msg.obj;
                    linkAdapter.setUserList(list);
                    break;
                case MSG_TOAST:
                    String msgStr = (String) msg.obj;
                    ToastUtil.showToast(mContext, msgStr);
                    break;
                // Dismiss requests from the broadcast event arrive through this case. dismiss()
                // then clears this handler's remaining messages.
                case MSG_DISMISS:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Mic slot number sent with every invite. It stays 0 unless setMicNo is called.
     */
    private int mMicNo = 0;

    /**
     * The view tree is built here, so mEngineInstance must be assigned before init() runs, because
     * createViewList reads it.
     */
    public OnManagerMicDialog(@NonNull Context context, IEngineInstance engineInstance) {
        super(context, R.style.lfcontainer_MoreDialogStyle);
        this.mContext = context;
        mEngineInstance = engineInstance;
        init();
    }

    /**
     * Safe to call any time after construction, because mInviteMicView is created in init. A null
     * list is stored but not forwarded, so the invite view keeps whatever list it had.
     */
    public void setOnMicUserList(List<String> mOnMicUserList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42558")) {
            ipChange.ipc$dispatch("42558",new Object[]{this,mOnMicUserList});
            return;
        }
        this.mOnMicUserList = mOnMicUserList;
        if (this.mOnMicUserList != null) {
            mInviteMicView.setOnMicUserList(this.mOnMicUserList);
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42561")) {
            ipChange.ipc$dispatch("42561",new Object[]{this});
            return;

        }
        // The title feature has to be requested before setContentView, and the views must exist
        // before initView's findViewById calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lfcontainer_on_manager_mic_dialog);
        setCanceledOnTouchOutside(true);
        // Window attributes are set after the content view so the sheet sits at the bottom at full
        // width.
        setDialogWindow();
        initData();
        initView();
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42563")) {
            ipChange.ipc$dispatch("42563",new Object[]{this});
            return;
        }
        // The callback is attached before any request can be sent, so no presenter result is lost.
        mPresenter = new ManagerPresenter();
        mPresenter.setCallback(managerCallback);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42565")) {
            ipChange.ipc$dispatch("42565",new Object[]{this});
            return;
        }
        mPagerIndicator = (GarbetoPagerIndicator) findViewById(R.id.lf_manager_mic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.lf_manager_mic_viewPager);
        // Builds the pages first; the adapter then pairs them with the titles by position, so both
        // lists must keep the same order.
        viewList = createViewList();
        mUserAdapter = new OnMicUserAdapter(mContext, tabTitleList(), viewList);
        mViewPager.setAdapter(mUserAdapter);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // rebuild the invite view or the waiting list.
        mViewPager.setOffscreenPageLimit(2);
        mPagerIndicator.setViewPager(mViewPager);
        mPagerIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemTabClick(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"42495")) {
                    ipChange.ipc$dispatch("42495",new Object[]{this,Integer.valueOf(position)});
                    return;
                }
                // Position 0 is the waiting-list tab and any other position is the invite tab,
                // reported as "1" and "2". The share button reports "3"; these clicks pass true,
                // while show() reports all three with false.
                if (position == 0) {
                    PropsTracker.getInstance().trackLinkMicBoardTab(true, "1");
                } else {
                    PropsTracker.getInstance().trackLinkMicBoardTab(true, "2");
                }
            }
        });
        findViewById(R.id.lf_manager_mic_share).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"42384")) {
                    ipChange.ipc$dispatch("42384",new Object[]{this,v});
                    return;
                }
                // share() may return at once, without sharing, when the room is unknown or the
                // context is not an Activity; the click is still tracked.
                share();
                PropsTracker.getInstance().trackLinkMicBoardTab(true, "3");
            }
        });
    }

    private void setDialogWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42567")) {
            ipChange.ipc$dispatch("42567",new Object[]{this});
            return;
        }
        // getWindow() can be null, in which case the dialog keeps its style's layout.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
        }
    }

    /**
     * Only stores the value; it reaches the invite tab and the requests the next time show() runs
     * requestData.
     */
    public void setRoomInfo(LaifengRoomInfoData mRoomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42569")) {
            ipChange.ipc$dispatch("42569",new Object[]{this,mRoomInfo});
            return;
        }
        this.mRoomInfo = mRoomInfo;
    }

    /**
     * Builds the two pages and wires their listeners to this dialog's presenter; the same method
     * also sets the linkMicRecycler, linkAdapter and mInviteMicView fields.
     */
    private List<View> createViewList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42576")) {
            return (List<View>) ipChange.ipc$dispatch("42576",new Object[]{this});
        }
        List<View> viewList = new ArrayList<>();
        linkMicRecycler = new RecyclerView(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linkMicRecycler.setLayoutManager(manager);
        // Adds a 4dp gap between rows, converted to pixels for the current screen density.
        linkMicRecycler.addItemDecoration(new VerticalSpaceItemDecoration(UIUtil.dip2px(4)));
        linkAdapter = new ManagerWaitingAdapter(mContext);
        linkMicRecycler.setAdapter(linkAdapter);
        linkAdapter.setOnItemListener(onWaitingManageListener);
        // The biz type is set only when the engine holds a LiveFullInfoData under the livefullinfo
        // key. Otherwise the adapter keeps its own default.
        if (mEngineInstance != null
                && null != mEngineInstance.getData("mtop.youku.live.com.livefullinfo")
                && mEngineInstance.getData("mtop.youku.live.com.livefullinfo") instanceof LiveFullInfoData) {
            LiveFullInfoData liveFullInfoData = (LiveFullInfoData) mEngineInstance.getData("mtop.youku.live.com.livefullinfo");
            linkAdapter.setBizType(liveFullInfoData.bizType);
        }
        mInviteMicView = new InviteMicView(mContext);
        mInviteMicView.setOnRoomUserItemListener(onRoomUserItemListener);
        // The order added here must match tabTitleList and the position check in the tab-click
        // tracker.
        viewList.add(linkMicRecycler);
        viewList.add(mInviteMicView);
        return viewList;
    }

    public void setRoomUserInfo(ActorRoomUserInfo roomUserInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42579")) {
            ipChange.ipc$dispatch("42579",new Object[]{this,roomUserInfo});
            return;
        }
        this.mRoomUserInfo = roomUserInfo;
    }

    /**
     * Two titles in the same order as createViewList's pages: the waiting-list tab first, then the
     * invite tab.
     */
    private List<String> tabTitleList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42593")) {
            return (List<String>) ipChange.ipc$dispatch("42593",new Object[]{this});
        }
        List<String> titleList = new ArrayList<>();
        titleList.add("连麦申请");
        titleList.add("邀请连麦");
        return titleList;
    }

    /**
     * Every show() reloads both tabs and registers again, so reopening the dialog always shows
     * fresh lists.
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42596")) {
            ipChange.ipc$dispatch("42596",new Object[]{this});
            return;
        }
        super.show();
        // requestData reads mRoomInfo.room.id, so setRoomInfo must be called before show().
        requestData();
        // Registration pairs with the unregister in dismiss(), so broadcast events reach this
        // dialog only while it is showing.
        EventBusHelper.register(this);
        PropsTracker.getInstance().trackLinkMicBoardTab(false, "1");
        PropsTracker.getInstance().trackLinkMicBoardTab(false, "2");
        PropsTracker.getInstance().trackLinkMicBoardTab(false, "3");
    }

    /**
     * EventBus calls this on the main thread for each BroadcastEvent while the dialog is
     * registered. The dialog closes through the handler instead of directly.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42600")) {
            ipChange.ipc$dispatch("42600",new Object[]{this,event});
            return;
        }
        // Events that arrive while the dialog is hidden are ignored, so they cannot queue a
        // dismiss.
        if (isShowing()) {
            mHandler.sendEmptyMessage(MSG_DISMISS);
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42602")) {
            ipChange.ipc$dispatch("42602",new Object[]{this});
            return;
        }
        // Unregisters before closing, so a broadcast during teardown cannot queue another dismiss.
        EventBusHelper.unregister(this);
        if (mHandler != null) {
            // Drops pending list updates and toasts, so nothing touches the adapter or shows a
            // toast once the sheet is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    /**
     * Reloads the waiting list through the presenter, then passes the current room and viewer to
     * the invite view and reloads its list from offset 0.
     */
    private void requestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42603")) {
            ipChange.ipc$dispatch("42603",new Object[]{this});
            return;
        }
        requestWaitingList();
        if (mInviteMicView != null) {
            mInviteMicView.setRoomInfo(mRoomInfo);
            mInviteMicView.setRoomUserInfo(mRoomUserInfo);
            mInviteMicView.updateRoomUserList(0);
        }
    }

    /**
     * Takes effect on the next invite, because onInviteClicked reads mMicNo when it is called.
     */
    public void setMicNo(int micNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42604")) {
            ipChange.ipc$dispatch("42604",new Object[]{this,Integer.valueOf(micNo)});
            return;
        }
        mMicNo = micNo;
    }

    /**
     * Asynchronous: the result comes back through managerCallback.onWaitingUserListSuccess. Many
     * presenter callbacks call this again to refresh after a change.
     */
    private void requestWaitingList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42608")) {
            ipChange.ipc$dispatch("42608",new Object[]{this});
            return;
        }
        // Room ids are sent as strings, built by string concatenation.
        mPresenter.waitingUserList("" + mRoomInfo.room.id);
    }

    /**
     * Fetches share text from ShareUtils, fills an LFShare model and passes it to the IShare
     * service, then closes the dialog. The first argument to ShareUtils.get depends on whether the
     * room has a theme.
     */
    private void share() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"42610")) {
            ipChange.ipc$dispatch("42610",new Object[]{this});
            return;
        }
        // Sharing needs the room data and an Activity, because the IShare call casts mContext to
        // Activity.
        if (mRoomInfo == null || !(mContext instanceof Activity)) {
            return;
        }
        String jumpUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.stream.example/" + mRoomInfo.room.id + "/m";
        // The anchor's name, avatar URL and jumpUrl are captured as effectively final locals so
        // both anonymous listeners can read them.
        String nickName = mRoomInfo.anchor.nickName;
        String faceUrl = mRoomInfo.anchor.faceUrl;
        // The two branches differ only in the first argument to ShareUtils.get; their result
        // listeners are identical.
        if (TextUtils.isEmpty(mRoomInfo.room.theme)) {
            ShareUtils.get(4, mRoomInfo.room.id, new ShareUtils.GetResultListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuc(HashMap<String, String> shareInfoMap) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"42366")) {
                        ipChange.ipc$dispatch("42366",new Object[]{this,shareInfoMap});
                        return;
                    }
                    // shareTopic may be missing or empty; then content stays as it is and the
                    // model gets that value.
                    String content = shareInfoMap.get("shareTopic");
                    // The theme is checked again inside the listener. On this branch it was empty,
                    // so only the anchor-name placeholder is replaced; for example, with nickName
                    // A, "%ANCHOR_NAME% is live" becomes "A is live".
                    if (TextUtils.isEmpty(mRoomInfo.room.theme)) {
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("%ANCHOR_NAME%", nickName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("%ANCHOR_NAME%", nickName).replace("％LIVE_THEHE％", mRoomInfo.room.theme);
                        }
                    }
                    LFShare shareModel = new LFShare();
                    // The title is always the anchor's nickname followed by a fixed suffix,
                    // whatever shareTopic says.
                    shareModel.title = nickName + "正在直播";
                    shareModel.content = content;
                    shareModel.coverUrl = faceUrl;
                    shareModel.weixin_url = shareInfoMap.get("weixin_url");
                    shareModel.weibo_url = shareInfoMap.get("weibo_url");
                    shareModel.other_url = shareInfoMap.get("other_url");
                    shareModel.jumpUrl = jumpUrl;
                    Bundle b = new Bundle();
                    // The room id goes into the model's extra bundle as a string under the key
                    // roomId.
                    b.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                    shareModel.extra = b;
                    // If no IShare service is registered, nothing is shared, but the dialog is
                    // still dismissed.
                    if (null != ServiceLocator.getService(IShare.class)) {
                        ServiceLocator.getService(IShare.class).share((Activity) mContext, 2, shareModel);
                    }
                    dismiss();
                }

                @Override
                public void onErr(String err) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"42369")) {
                        ipChange.ipc$dispatch("42369",new Object[]{this,err});
                        return;
                    }
                    // On failure the error text is shown with the application context and the
                    // dialog stays open.
                    ToastUtil.showToast(AppContext.getContext(), err);
                }
            });
        } else {
            // Taken when the room has a theme; the listener also replaces the theme placeholder
            // before building the same LFShare model.
            ShareUtils.get(3, mRoomInfo.room.id, new ShareUtils.GetResultListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuc(HashMap<String, String> shareInfoMap) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"42366")) {
                        ipChange.ipc$dispatch("42366",new Object[]{this,shareInfoMap});
                        return;
                    }
                    String content = shareInfoMap.get("shareTopic");
                    if (TextUtils.isEmpty(mRoomInfo.room.theme)) {
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("%ANCHOR_NAME%", nickName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("%ANCHOR_NAME%", nickName).replace("％LIVE_THEHE％", mRoomInfo.room.theme);
                        }
                    }
                    LFShare shareModel = new LFShare();
                    shareModel.title = nickName + "正在直播";
                    shareModel.content = content;
                    shareModel.coverUrl = faceUrl;
                    shareModel.weixin_url = shareInfoMap.get("weixin_url");
                    shareModel.weibo_url = shareInfoMap.get("weibo_url");
                    shareModel.other_url = shareInfoMap.get("other_url");
                    shareModel.jumpUrl = jumpUrl;
                    Bundle b = new Bundle();
                    b.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                    shareModel.extra = b;
                    if (null != ServiceLocator.getService(IShare.class)) {
                        ServiceLocator.getService(IShare.class).share((Activity) mContext, 2, shareModel);
                    }
                    dismiss();
                }

                @Override
                public void onErr(String err) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"42369")) {
                        ipChange.ipc$dispatch("42369",new Object[]{this,err});
                        return;
                    }
                    ToastUtil.showToast(AppContext.getContext(), err);
                }
            });
        }
    }

    /**
     * Receives ManagerPresenter results. List updates and toasts go through mHandler; hang-up
     * posts its event and dismisses directly.
     */
    private IManagerCallback managerCallback = new IManagerCallback() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onWaitingUserListSuccess(List<IAudioMicListBean> userList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42408")) {
                ipChange.ipc$dispatch("42408",new Object[]{this,userList});
                return;
            }
            // Message.obtain reuses pooled messages; the list is carried in obj and applied in
            // handleMessage.
            Message msg = Message.obtain();
            msg.obj = userList;
            msg.what = MSG_UPDATE_WAITING_LIST;
            mHandler.sendMessage(msg);
        }

        // This dialog does not use the fan-list and room-user-list results; the invite view loads
        // its own list through updateRoomUserList.
        @Override
        public void onFansListSuccess(List<IAudioMicListBean> fansList, int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42420")) {
                ipChange.ipc$dispatch("42420",new Object[]{this,fansList,Integer.valueOf(offset)});
                return;
            }
        }

        @Override
        public void onRoomUserListSuccess(List<IAudioMicListBean> userList, int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42414")) {
                ipChange.ipc$dispatch("42414",new Object[]{this,userList,Integer.valueOf(offset)});
                return;
            }
        }

        @Override
        public void onFansListError() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42425")) {
                ipChange.ipc$dispatch("42425",new Object[]{this});
                return;
            }
        }

        // Mute, unmute, pass and kick each change a row's state, so each success reloads the whole
        // waiting list instead of editing the row.
        @Override
        public void onMuteRemoteSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42426")) {
                ipChange.ipc$dispatch("42426",new Object[]{this});
                return;
            }
            requestWaitingList();
        }

        @Override
        public void onUnMuteRemoteSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42428")) {
                ipChange.ipc$dispatch("42428",new Object[]{this});
                return;
            }
            requestWaitingList();
        }

        @Override
        public void onPassMicApplySuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42429")) {
                ipChange.ipc$dispatch("42429",new Object[]{this});
                return;
            }
            requestWaitingList();
        }

        @Override
        public void onKickDownMicSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42434")) {
                ipChange.ipc$dispatch("42434",new Object[]{this});
                return;
            }
            requestWaitingList();
        }

        // An invite does not change the waiting list, so it only queues a toast and does not
        // reload.
        @Override
        public void onInviteUserSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42435")) {
                ipChange.ipc$dispatch("42435",new Object[]{this});
                return;
            }
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_TOAST;
                msg.obj = "正在邀请上麦";
                mHandler.sendMessage(msg);
            }
        }

        // Runs after the viewer hangs up their own mic from the waiting list. It tells other
        // components whether the engine still reports the viewer on mic, then closes the sheet.
        @Override
        public void onHangUp() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42437")) {
                ipChange.ipc$dispatch("42437",new Object[]{this});
                return;
            }
            EventBus.getDefault().post(new LeaveMicEvent(MicUtil.isOnMic(mEngineInstance)));
            dismiss();
        }

        // An empty message queues no toast, but the list is reloaded either way, so the rows show
        // the server's state after a failed action.
        @Override
        public void onError(String errMsg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42439")) {
                ipChange.ipc$dispatch("42439",new Object[]{this,errMsg});
                return;
            }
            if (!TextUtils.isEmpty(errMsg) && mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_TOAST;
                msg.obj = errMsg;
                mHandler.sendMessage(msg);
            }
            requestWaitingList();
        }
    };

    /**
     * Handles clicks from the invite tab: invites go to the presenter, and user-row clicks open
     * that user's card.
     */
    private OnRoomUserItemListener onRoomUserItemListener = new OnRoomUserItemListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onInviteClicked(String id, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42271")) {
                ipChange.ipc$dispatch("42271",new Object[]{this,id,msg});
                return;
            }
            // Sends the current room, the invited user's id, the message text and the mic slot
            // from setMicNo, which is 0 by default.
            mPresenter.inviteUser("" + mRoomInfo.room.id, id, msg, mMicNo);
        }

        @Override
        public void OnItemClickListener(String roomId, String roomType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42275")) {
                ipChange.ipc$dispatch("42275",new Object[]{this,roomId,roomType});
                return;
            }
            // Acts only when NumberUtil.isNotEmpty accepts roomType. The value must also parse as
            // a long, because Long.parseLong throws on anything else.
            if (NumberUtil.isNotEmpty(roomType)) {
                // The event carries the current room's id, anchor id and type, plus the parsed
                // roomType and an empty string; the dialog closes so the user card can be seen.
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(mRoomInfo.room.id, mRoomInfo.anchor.id, mRoomInfo.room.type.intValue(), Long.parseLong(roomType), "");
                EventBus.getDefault().post(showUserEvent);
                dismiss();
            }
        }
    };

    /**
     * Handles row buttons on the waiting list. Each action compares the row id with the viewer's
     * ytid to choose between acting on self or on another user.
     */
    private OnWaitingUserManageListener onWaitingManageListener = new OnWaitingUserManageListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onMuteClicked(String id, int pos, boolean isMute) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42321")) {
                ipChange.ipc$dispatch("42321",new Object[]{this,id,Integer.valueOf(pos),Boolean.valueOf(isMute)});
                return;
            }
            // ytid is turned into a string by concatenation and compared with the row id; for
            // example, ytid 123 gives "123", which matches a row id of "123" and takes the self
            // branch.
            if (mRoomUserInfo != null && mRoomUserInfo.user != null
                    && (mRoomUserInfo.user.ytid + "").equals(id)) {
                // Self-mute passes the raw room id and ytid, while the remote call below passes
                // the room id as a string and the row id.
                mPresenter.mute(mRoomInfo.room.id, mRoomUserInfo.user.ytid, pos, isMute);
            } else {
                // Any other row, or a missing viewer, uses muteRemote; its success callback
                // reloads the list.
                mPresenter.muteRemote("" + mRoomInfo.room.id, id, pos, isMute);
            }
        }

        @Override
        public void onCancelMicClicked(String id, int pos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42327")) {
                ipChange.ipc$dispatch("42327",new Object[]{this,id,Integer.valueOf(pos)});
                return;
            }
            // The viewer's own row hangs up through hungup, which leads to onHangUp and closes the
            // dialog. Another user's row is kicked down and the list reloads.
            if (mRoomUserInfo != null
                    && mRoomUserInfo.user != null
                    && (mRoomUserInfo.user.ytid + "").equals(id)) {
                mPresenter.hungup(mRoomInfo.room.id, pos);
            } else {
                mPresenter.kickDownMic("" + mRoomInfo.room.id, id, pos);
            }
        }

        @Override
        public void onPassApplyClicked(String id, int pos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"42338")) {
                ipChange.ipc$dispatch("42338",new Object[]{this,id,Integer.valueOf(pos)});
                return;
            }
            // Approves the request at the row's position; success reloads the list, and failure
            // shows the error and reloads it too.
            mPresenter.passMicApply("" + mRoomInfo.room.id, id, pos);
        }

    };
}
