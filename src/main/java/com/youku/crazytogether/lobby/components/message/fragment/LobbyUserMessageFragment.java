/*
 * Shows the message-center list of message categories. It requests the list by posting a
 * GetUserMessageCategoryEvent on EventBus and fills the adapter when a RetUserMessageCategoryEvent
 * comes back; the onEventMainThread methods follow greenrobot EventBus's naming for delivery on
 * the main thread. A tap opens a page chosen by the category type, and a long press opens a dialog
 * to mark a category read, delete it, or pin a chat. The shared flag mIsLoadingData blocks both
 * gestures until the first result arrives. onResume and onPause report page analytics, and
 * setUserVisibleHint drives them again whenever the fragment's visibility changes.
 */
package com.youku.crazytogether.lobby.components.message.fragment;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.analytics.AnalyticsAgent;
import com.youku.laifeng.baselib.utils.SpmUtil;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageCategoryAdapter;
import com.youku.crazytogether.lobby.components.message.activity.DynamicMessageListActivity;
import com.youku.crazytogether.lobby.components.message.activity.UserMessageCenterContentActivity2;
import com.youku.crazytogether.lobby.components.message.activity.UserMessageCenterContentFansActivity;
import com.youku.crazytogether.lobby.components.message.widget.PushGuideView;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseListStateViewFragment;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.gift.ChatGiftMtopHelper;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.messagewidget.ILobbyUserMessageFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.chat.activity.UnAttentionConversationListActivity;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.crazytogether.event.UserCenterMsgDelDynamicEvent;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LobbyUserMessageFragment extends BaseListStateViewFragment {

    /*
     * 消息中心
     * */
    private AlertDialog mDialogRoot;//操作弹出框
    /**
     * Set true in initView2 before the first request and cleared only by the category-result
     * handler. While it is true, taps do nothing and long presses are consumed.
     */
    private boolean mIsLoadingData;
    /**
     * Stays false until the first onResume has run, so that first call does not post a second
     * fetch on top of the one initView2 already sent.
     */
    private boolean mHasInit = false;

    private UserMessageCategoryAdapter categoryAdapter;
    /**
     * Hidden by default and shown in initView2 only when the app's notifications are turned off.
     */
    private PushGuideView pushGuideView;//推送指引条

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Moves the content down by the status-bar height so the action bar is not drawn under the
        // status bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
    }

    @Override
    protected void initView2(View rootView, Bundle savedInstanceState) {
        super.initView2(rootView, savedInstanceState);

        // The loading view and the loading flag are set before the request is posted, so no
        // gesture can reach an empty adapter.
        showLoadingView();
        mIsLoadingData = true;

        // Drag-to-refresh, load-more and over-scroll are turned off. The listener below re-posts
        // the category request on refresh, and its load-more callback is empty.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventBus.getDefault().post(new UserCenterEvents.GetUserMessageCategoryEvent());
            }
        });
        mSmartRefreshLayout.setBackgroundColor(Color.WHITE);

        // With both pause flags false, Universal Image Loader keeps loading images while the list
        // scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnItemLongClickListener(mOnItemLongClickListener);

        // Animates rows as they are added to or removed from the list.
        LayoutTransition mTransition = new LayoutTransition();
        mListView.setLayoutTransition(mTransition);
        // The adapter is given the ListView as well as the activity.
        categoryAdapter = new UserMessageCategoryAdapter(getActivity(),mListView);
        mListView.setAdapter(categoryAdapter);

        //推送指引条初始化
        pushGuideView = rootView.findViewById(R.id.lf_message_fragment_push_guide);
        // Checks the app-level notification switch once, when the view is built. If notifications
        // are later turned on, the guide stays visible until the view is rebuilt.
        NotificationManagerCompat notification = NotificationManagerCompat.from(getContext());
        boolean isNotificationEnabled = notification.areNotificationsEnabled();
        if(!isNotificationEnabled) {
            pushGuideView.setVisibility(View.VISIBLE);
        }

        //初始获取数据
        EventBus.getDefault().post(new UserCenterEvents.GetUserMessageCategoryEvent());

        // The context utility is set up with the application before the gift helper is called.
        AppContextUtils.init(AppContext.getApplication());
        ChatGiftMtopHelper.getGiftInfoAndDownLoadGift(0L);
    }

    @Override
    protected void setViewVisible(View rootView, boolean doVisible) {
        super.setViewVisible(rootView, doVisible);
        TextView textLoadEmptyView = rootView.findViewById(R.id.textLoadEmpty);
        TextView textLoadEmptySummaryView = rootView.findViewById(R.id.textLoadEmptySummary);
        Button btnLoadEmptyView = rootView.findViewById(R.id.buttonLoadEmpty);

        UIUtil.setGone(true, new TextView[]{textLoadEmptySummaryView});

        textLoadEmptyView.setText(R.string.lf_text_no_message_title);
        btnLoadEmptyView.setText(R.string.lf_text_go_look_live);
        btnLoadEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyButtonClick(getActivity());
            }
        });
    }

    /**
     * Stores the tag under the key "position" in the arguments. This class never reads it back.
     */
    public static LobbyUserMessageFragment newInstance(int tag) {
        LobbyUserMessageFragment rtnFragment = new LobbyUserMessageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", tag);
        rtnFragment.setArguments(bundle);
        return rtnFragment;
    }

    /**
     * Shows the shared action bar, which this screen keeps hidden by default, and sets its title.
     */
    @Override
    protected void bindViews(View rootView) {
        rootView.findViewById(R.id.if_lobby_common_action_bar).setVisibility(View.VISIBLE);
        TextView mTitle = rootView.findViewById(R.id.textTitle);
        mTitle.setText(R.string.lf_text_message_action_bar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lf_mw_fragment_base_listview;
    }

    /**
     * Left empty on purpose; this screen configures its refresh layout in initView2 instead.
     */
    @Override
    protected void initRefreshLayout(SmartRefreshLayout mSmartRefreshLayout) {

    }

    /**
     * Reports two analytics events, then opens a page chosen by the category type. For example, a
     * type 9 row with count 3 is marked read in the adapter and then opens the fans page.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignored until the first list result has arrived.
            if (mIsLoadingData)
                return;
            // Any exception, such as a failed cast, is printed and swallowed. If it happens after
            // the analytics calls, those events have already been sent and no page opens.
            try {
                //拼装打点上报数据
                UserMessageCategoryBean userMessageCategoryBean = (UserMessageCategoryBean) categoryAdapter.getItem(position);
                // Sends event 2101 with whether the row has unread items (count > 0), its target
                // user id and its type.
                ServiceLocator.getService(IUTService.class).send(UTPageMessage.getInstance().getMessageListItemEntity(
                        2101,userMessageCategoryBean.count > 0, userMessageCategoryBean.targetUserId, userMessageCategoryBean.getType()));

                // 私信UT监控点
                Map<String, String> parmas = new HashMap<String, String>();
                // A second click event for the chat list, keyed by the host and guest ids.
                parmas.put("hostytid", LoginController.getInstance().getYtid());
                parmas.put("guestytid", userMessageCategoryBean.getTargetUserId());
                parmas.put("spm-name", "page_garbeto_chatlist_click");
                UTEntity clickEntity = new UTEntity(UTPageMessage.getInstance(),
                        2101, "c1601470415488",
                        "d1601470415488", "page_garbeto_chatlist_click", parmas);
                ServiceLocator.getService(IUTService.class).send(clickEntity);


                //选取跳转的页面
                if (userMessageCategoryBean.getType() == 6) {//进入动态列表页面
                    //清除未读和红点不再显示
                    categoryAdapter.setHadRead(position);
                    // A dynamics row is marked read locally, the delete-dynamic event is posted,
                    // and the dynamics list opens with argument 1.
                    EventBus.getDefault().post(new UserCenterMsgDelDynamicEvent());
                    DynamicMessageListActivity.start(getActivity(),1);
                } else if (userMessageCategoryBean.getType() == 12) {//私信
                    // The unread-clear event is posted only when there are unread messages, so
                    // rows with count 0 do not post it.
                    if(userMessageCategoryBean.count>0) {
                        EventBus.getDefault().post(new LFChatEvent.LFChatEventMessageClearUnReadByTargetId(userMessageCategoryBean.targetUserId));
                    }
                    Intent intent = new Intent(getActivity(), GarbetoPersonalActivity.class);
                    intent.putExtra("target_user_id", userMessageCategoryBean.getTargetUserId());
                    intent.putExtra("target_user_name", userMessageCategoryBean.getTitle());
                    intent.putExtra("target_user_face_url", userMessageCategoryBean.getFaceUrl());
                    // The chat page is always told that the user is followed and that it was
                    // opened from the message center.
                    intent.putExtra("target_user_is_follow", true);
                    intent.putExtra("target_user_come_from_message_center_page", true);
                    // If the fragment has no context, nothing is started and the tap is silent.
                    if (getContext() != null) getContext().startActivity(intent);
                } else if (userMessageCategoryBean.getType() == 11) {//对方没关注列表
                    // The non-followed conversation list opens without marking anything read.
                    Intent mIntent = new Intent(getActivity(), UnAttentionConversationListActivity.class);
                    getActivity().startActivity(mIntent);
                } else if (userMessageCategoryBean.getType()==9){//粉丝管理
                    //先打上已读
                    categoryAdapter.setHadRead(position);
                    UserMessageCenterContentFansActivity.start(getActivity(), userMessageCategoryBean);
                } else {
                    //先打上已读
                    categoryAdapter.setHadRead(position);
                    UserMessageCenterContentActivity2.start(getActivity(), userMessageCategoryBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Always returns true, so a long press never also fires the item click.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
            if (mIsLoadingData)
                return true;
            // A new dialog is built only when none is showing, so repeated long presses cannot
            // stack dialogs.
            if (mDialogRoot == null || !mDialogRoot.isShowing()) {
                try {
                    final UserMessageCategoryBean userMessageCategoryBean = (UserMessageCategoryBean) categoryAdapter.getItem(position);
                    final View anchorView = LayoutInflater.from(getActivity()).inflate(R.layout.lf_user_msg_operate_layout, null);
                    mDialogRoot = new AlertDialog.Builder(getActivity()).create();
                    mDialogRoot.getWindow().setGravity(Gravity.CENTER);
                    mDialogRoot.setCanceledOnTouchOutside(true);
                    mDialogRoot.setCancelable(true);
                    // The dialog is shown first, then its window width is changed and its content
                    // set on the live window.
                    mDialogRoot.show();
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = mDialogRoot.getWindow().getAttributes();
                    // The width is the display width minus 72dp, leaving 36dp on each side. For
                    // example, on a 1080px screen with a density of 3, this is 1080 − 216 = 864px.
                    params.width = display.getWidth() - Utils.DpToPx(72);
                    mDialogRoot.getWindow().setAttributes(params);
                    mDialogRoot.setContentView(anchorView);
                    TextView setRead = (TextView) anchorView.findViewById(R.id.id_tv_set_read);
                    TextView topView = (TextView) anchorView.findViewById(R.id.id_tv_top);
                    //私信通知目前先做到置顶，不做标记已读这一功能
                    if (userMessageCategoryBean.getType() == 12 || userMessageCategoryBean.getType() == 11) {
                        setRead.setVisibility(View.GONE);
                        topView.setVisibility(View.VISIBLE);
                        topView.setText(userMessageCategoryBean.isTop ? "取消置顶" : "置顶");
                    } else {
                        if (userMessageCategoryBean.count <= 0) {
                            setRead.setVisibility(View.GONE);
                        } else {
                            setRead.setVisibility(View.VISIBLE);
                        }
                        topView.setVisibility(View.GONE);
                    }

                    setRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen row and position are captured when the dialog is built,
                            // so the action applies to that row even if the list reloads while the
                            // dialog is open.
                            setRead(userMessageCategoryBean, position);
                        }
                    });

                    View del = anchorView.findViewById(R.id.id_tv_del);
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            del(userMessageCategoryBean, position);
                        }
                    });

                    //置顶或取消置顶
                    topView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the opposite of the current pin state, so the same button
                            // both pins and unpins.
                            topConversationItem(userMessageCategoryBean.targetUserId, !userMessageCategoryBean.isTop());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    };

    //通知消息
    public void onEventMainThread(UserCenterEvents.RetUserMessageCategoryEvent event) {
        // Closes the waiting dialog opened by mark-read or delete, and replaces the whole adapter
        // content with the new list.
        LogUtil.i("MessageTab", "onEventMainThread[]>>>>RetUserMessageCategoryEvent>>>>");
        WaitingProgressDialog.close();
        categoryAdapter.addAllAndClear(event.list);

        LogUtil.i("MessageTab", "onEventMainThread[]>>>>RetUserMessageCategoryEvent>>>> list size = " + event.list.size());
        // Cleared only here, so the first result of any size unlocks taps and long presses.
        mIsLoadingData = false;
        // An empty list shows the empty state; otherwise the refresh animation is finished.
        if (event.list.size() == 0) {
            showEmptyState(false);
        } else {
            finishRefresh();
            for (Object bean : event.list){
            }
        }
    }

    //通知消息简单意义的错误消息
    public void onEventMainThread(MessageEvents.MessageErrorEvent event) {
        // Closes the waiting dialog for every error code. Code -1 shows a server-data message,
        // code 2 shows nothing, and any other code shows a generic "try again" message.
        WaitingProgressDialog.close();
        switch (event.errcode) {
            case -1:
                ToastUtil.showToast(getActivity(),"服务器数据异常");
                break;
            case 2:

                break;
            default:
                ToastUtil.showToast(getActivity(),"操作失败,请稍候重试");
                break;
        }
    }

    // 设置全部为已读
    private void setRead(UserMessageCategoryBean userMessageCategoryBean, int position) {
        // Checks the network before dismissing the action dialog, so with no connection the dialog
        // stays open and only a toast appears.
        if(!NetWorkUtil.isNetworkConnected(this.getActivity()))
        {
            ToastUtil.showToast(this.getActivity(),"网络连接失败，请稍后重试");
            return;
        }
        if (mDialogRoot != null) {
            mDialogRoot.dismiss();
        }
        // The waiting dialog stays up until one of the two onEventMainThread handlers above closes
        // it.
        WaitingProgressDialog.show(getActivity(), "标为已读中...", true, true);
        // Marks the whole category read by sending only its type; the row position is not used.
        EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterOperateReadedEvent(userMessageCategoryBean.getType()));
    }

    //删除通知栏消息
    private void del(UserMessageCategoryBean userMessageCategoryBean, int position) {
        // Closes the action dialog before showing the delete confirmation, so the two dialogs are
        // never shown together.
        if (mDialogRoot != null) {
            mDialogRoot.dismiss();
        }
        showDelDialog(userMessageCategoryBean,position);
    }

    //置顶指定会话
    private void topConversationItem(final String id, final boolean istop) {
        // Only onSuccess is implemented. On success, a list re-fetch is posted and the action
        // dialog is closed; otherwise the dialog stays open.
        RongCloudProxy.getProxy().topConversationById(id, istop, new RongCloudProxy.TopSuccessListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new UserCenterEvents.ReGetUserMessageCategoryEvent());
                if (mDialogRoot != null) {
                    mDialogRoot.dismiss();
                }
            }
        });
    }

    //删除指定会话
    private void deleteConversationItem(final String conversationId, final long count) {
        // Sends the conversation id, its unread count, and the constant 2 to the IM delete event.
        EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_CONVERSATION(conversationId, count, 2));
    }

    //删除发信人列表
    private void deleteAllUnAttentionConversationItems(){
        // Deletes every conversation under the non-followed category at once, not just a single
        // chat.
        EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_ALL_UN_ATTENTION_CONVERSATIONS());
    }

    private void showDelDialog(final UserMessageCategoryBean item , int mPos) {
        // Uses the same show-then-size order and the same 72dp-narrower width as the long-press
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth() - Utils.DpToPx(72);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(R.layout.lf_lobby_channel_managment_dialog_layout);

        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        TextView dialogMessage = dialog.findViewById(R.id.dialog_message);
        dialogTitle.setText("删除");
        dialogMessage.setText("删除此类通知后，该类通知下的历史记录也会同步删除，不可恢复哦！");

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button confirm = dialog.findViewById(R.id.btn_confirm);
        confirm.setText("确认");
        Button cacel = dialog.findViewById(R.id.btn_cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, the confirmation stays open so the user can retry.
                if(!NetWorkUtil.isNetworkConnected(LobbyUserMessageFragment.this.getActivity()))
                {
                    ToastUtil.showToast(LobbyUserMessageFragment.this.getActivity(),"网络连接失败，请稍后重试");
                    return;
                }
                dialog.dismiss();
                WaitingProgressDialog.show(getActivity(), "删除中...", true, true);
                // Type 12 deletes one conversation, type 11 deletes all non-followed
                // conversations, and any other type posts a notification-delete event with its
                // type.
                if(item.getType()==12){
                    deleteConversationItem(item.targetUserId, item.count);
                }else if(item.getType()==11){
                    deleteAllUnAttentionConversationItems();
                }else{
                    EventBus.getDefault().post(new UserCenterEvents.DeleteNotifyEvent(true, item.getType()));
                }
            }
        });
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        /**UT*/
        LogUtil.d("MessageTab", "utFragment onPause");
        // Each resume reports page appearance and starts a new analytics session. Because
        // setUserVisibleHint also calls this method, one visible period may report more than once.
        ServiceLocator.getService(ILobbyUserMessageFragment.class).onResume(getActivity());
        ServiceLocator.getService(IUTService.class).pageAppear(getActivity(),
                UTPageMessage.getInstance());
        Map<String, String> map = new HashMap();
        // With the CPS flag set, the pid fills both channel keys. Otherwise the data channel fills
        // them, but only when channel info exists; if it does not, both keys are left out.
        if (AppContext.useCpsPid) {
            map.put("cpsPid", AppContext.getPid());
            map.put("channelid", AppContext.getPid());
        } else {
            if (AppContext.getChannelInfo() != null) {
                map.put("cpsPid", Utils.getDataChannel());
                map.put("channelid", Utils.getDataChannel());
            }
        }
        map.put("spm-url", SpmUtil.getSpmUrl());
        map.put("spm-pre", SpmUtil.getSpmPre());
        map.put("hostytid", LoginController.getInstance().getYtid());
        AnalyticsAgent.startSessionForUt(this.getActivity(),"page_garbeto_chatlist","",map);
        // From the second resume on, and only for a logged-in user, the list is fetched again so
        // counts from other pages show up.
        if (mHasInit && ServiceLocator.getService(ILogin.class).isLogin()) {
            EventBus.getDefault().post(new UserCenterEvents.ReGetUserMessageCategoryEvent());
            LogUtil.i("MessageTab", "onResume[]>>>>>post...ReGetUserMessageCategoryEvent[]");
        }
        // Set after the check above, so the first resume never re-fetches.
        mHasInit = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("MessageTab", "utFragment onPause");
        ServiceLocator.getService(ILobbyUserMessageFragment.class).onPause(getActivity());
        ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
    }

    // UT通过可见性变化来标记该Fragment的打开与关闭：可见时调用onResume，由可见变为不可见时调用onPause
    private boolean hasStarted = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            LogUtil.v("MessageTab","utFragment isVisibleToUser onResume");
            // Calls onResume directly, which re-runs analytics and, after the first resume, a list
            // re-fetch.
            onResume();
        }else {
            // A hidden hint that arrives before any visible one is ignored, so no page-disappear
            // event is sent without a prior appear.
            if (hasStarted) {
                hasStarted = false;
                LogUtil.v("MessageTab","utFragment isVisibleToUser onPause");
                onPause();
            }
        }
    }
}
