/*
 * Shows a list of message categories and conversations as a vertical LinearLayout, with a loading,
 * empty or content state and a swipe-menu list backed by UserMessageCategoryAdapter. A tap opens a
 * chat or another conversation list, and a long press opens an action dialog to mark items read,
 * delete them or pin them. Actions are posted as EventBus events or sent through RongCloudProxy,
 * and errors come back through onEventMainThread. The view registers itself with EventBus in its
 * constructor, so the owner must call release() when done with it.
 */
package com.youku.laifeng.im.ui.widget;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.ut.page.UTPageMessage;
import com.youku.laifeng.baselib.ut.page.UTPagePrivateChat;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageCategoryAdapter;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.ui.LiveRoomChatActivity;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.activity.UnAttentionConversationListActivity;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 类似半屏的私信列表View
 */

public class ConversationView extends LinearLayout {
    /**
     * Switched to loading at construction and to empty or content each time data is supplied.
     */
    MultiStateView mMultiStateView;
    /**
     * Guards both click listeners, which ignore input while it is true.
     */
    private boolean mIsLoadingData;
    SwipeMenuListView mAttentionListview;
    TextView mTextViewEmpty;
    /**
     * The construction context when it is an Activity, otherwise null; the adapter and the dialog
     * width both depend on it.
     */
    private Activity mHost;
    private Context context;
    private UserMessageCategoryAdapter mAdapter;
    private static final String TAG = "Half_Screen_Message";
    /**
     * The long-press action dialog; it is kept so a second long press cannot open another while it
     * shows, and so the action handlers can dismiss it.
     */
    private AlertDialog mDialogRoot;
    private int itemPosition;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are dropped while loading, so the item behind the position is not read from the
            // adapter in that state.
            if (mIsLoadingData) {
                return;
            }

            try {
                final UserMessageCategoryBean item = (UserMessageCategoryBean) mAdapter.getItem(position);
                // The usage event carries whether the item has unread messages (count > 0), its
                // target user id and its type.
                ServiceLocator.getService(IUTService.class).send(UTPageMessage.getInstance().getMessageListItemEntity(2101, item.count > 0 ? true : false, item.targetUserId, item.getType()));

                // Type 12 opens a chat with the item's target, type 11 opens
                // UnAttentionConversationListActivity, and any other type only sends the usage
                // event above.
                if (item.getType() == 12) {
                    // The clear-unread event is posted only when there is something unread, before
                    // the chat screen is launched.
                    if (item.count > 0) {
                        EventBus.getDefault().post(new LFChatEvent.LFChatEventMessageClearUnReadByTargetId(item.targetUserId));
                    }

                    Intent intent = new Intent(context, LiveRoomChatActivity.class);
                    intent.putExtra("fromChatList", true);
                    intent.putExtra("targetId", item.getTargetUserId());
                    intent.putExtra("targetName", item.getTitle());
                    intent.putExtra("targetFaceUrl", item.getFaceUrl());
                    // mRoomId comes from setReportParams and is null if that was never called.
                    intent.putExtra("roomActorId", mRoomId);
                    LiveRoomChatActivity.launch(getContext(), intent, 1);
                } else if (item.getType() == 11) {
                    Intent intent = new Intent(context, UnAttentionConversationListActivity.class);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    };
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
            if (mIsLoadingData) {
                // Returning true consumes the long press, so no item click fires after it.
                return true;
            }
            // Only one action dialog at a time.
            if (mDialogRoot != null && mDialogRoot.isShowing()) {
                return true;
            }
            try {
                final UserMessageCategoryBean obj = (UserMessageCategoryBean) mAdapter.getItem(position);
                View view2 = LayoutInflater.from(context).inflate(R.layout.lf_im_msg_operate_layout, null);
                mDialogRoot = new AlertDialog.Builder(context).create();
                mDialogRoot.getWindow().setGravity(Gravity.CENTER);
                mDialogRoot.setCanceledOnTouchOutside(true);
                mDialogRoot.setCancelable(true);
                mDialogRoot.show();
                Display d = mHost.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = mDialogRoot.getWindow().getAttributes();
                // The dialog is the display width minus Utils.DpToPx(72.0F); on a 1080 px display
                // where that call returns 216, the width is 864 px.
                p.width = d.getWidth() - Utils.DpToPx(72.0F);
                mDialogRoot.getWindow().setAttributes(p);
                // The content view is set after show() because AlertDialog installs its own layout
                // when first shown, which would replace a view set before.
                mDialogRoot.setContentView(view2);
                TextView mSetReadTV = (TextView) view2.findViewById(R.id.id_tv_set_read);
                TextView mTopTV = (TextView) view2.findViewById(R.id.id_tv_top);

                // Types 12 and 11 get the pin toggle, labelled from isTop, and never the mark-read
                // action. Other types get mark-read only when count is above zero, and no pin
                // toggle.
                if (obj.getType() == 12 ||
                        obj.getType() == 11) {
                    mSetReadTV.setVisibility(View.GONE);
                    mTopTV.setVisibility(View.VISIBLE);
                    mTopTV.setText(obj.isTop ? "取消置顶" : "置顶");
                } else {
                    if (obj.count <= 0) {
                        mSetReadTV.setVisibility(View.GONE);
                    } else {
                        mSetReadTV.setVisibility(View.VISIBLE);
                    }
                    mTopTV.setVisibility(View.GONE);
                }

                mSetReadTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRead(obj, position);
                    }
                });

                View mDelTV = view2.findViewById(R.id.id_tv_del);
                mDelTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        del(obj, position);
                    }
                });

                mTopTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle asks for the opposite of the current pinned state; the dialog
                        // stays open until RongCloudProxy reports success.
                        topConversationItem(obj.targetUserId, !obj.isTop());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public ConversationView(Context context) {
        this(context, null);
    }

    public ConversationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration happens before anything else, so events can arrive as soon as the view
        // exists; release() must be called later or EventBus keeps a reference to this view.
        registerEventBus();
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context)
                .inflate(R.layout.lf_im_conversation_list, this, true);

        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        mAttentionListview = (SwipeMenuListView) findViewById(R.id.my_attention_listview);
        // With both flags false, ImageLoader keeps loading images while the list scrolls or
        // flings.
        mAttentionListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        mAttentionListview.setOnItemClickListener(mOnItemClickListener);
        mAttentionListview.setOnItemLongClickListener(mOnItemLongClickListener);
        mAttentionListview.setLayoutTransition(new LayoutTransition());
        mTextViewEmpty = (TextView) findViewById(R.id.textLoadEmpty);
        mTextViewEmpty.setText("还没有朋友和你说话");
        mHost = null;
        if (context instanceof Activity) {
            mHost = (Activity) context;
        }
        // Without an Activity there is no adapter, so initViewAndData and updateData do nothing.
        if (mHost != null) {
            mAdapter = new UserMessageCategoryAdapter(mHost, mAttentionListview);
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

    }


    private String mRoomId;
    private String mScreenId;
    private String mActorId;
    private String mRoomDirection;

    /**
     * The values are kept for the chat launch intent and for the usage report built in uploadUT.
     */
    public void setReportParams(String roomId, String screenId, String direction) {
        mRoomId = roomId;
        mScreenId = screenId;
        mRoomDirection = direction;
    }


    /**
     * The actor id is used by uploadUT and by topConversationItem to decide whether the refresh
     * event names an actor.
     */
    public void initData(List<UserMessageCategoryBean> list, String actorId) {
        this.mActorId = actorId;
        initData(list);
    }


    public void initData(List<UserMessageCategoryBean> list) {
        initViewAndData(list);
        mAttentionListview.setAdapter(mAdapter);
    }

    private void uploadUT() {
        //更新UT参数
        Map<String, String> pvParams = ServiceLocator.getService(
                IUTService.class).peekPvParams(this);
        // Stays empty when no page-view parameters are stored for this view.
        String spm_url = "";
        if (null != pvParams) {
            spm_url = pvParams.get("spm-url");
        }

        UTEntity privateChatNormalmessageEntity = UTPagePrivateChat.getInstance().getPrivateChatNormalmessageEntity(2101,
                new RoomParamsBuilder().setDirection(mRoomDirection).setRoomid("" + mRoomId).setLiveid("" + mRoomId).setScreenid("" + mScreenId).setSpm_url(spm_url).setScm("").build());
        privateChatNormalmessageEntity.args.put("anchor-id", mActorId);
        ServiceLocator.getService(IUTService.class).send(privateChatNormalmessageEntity);
    }


    /**
     * Unlike initViewAndData, this replaces the adapter's contents without setting the adapter on
     * the list again.
     */
    public void updateData(List<UserMessageCategoryBean> list) {
        LogUtil.i(TAG, "已关注 updateData");
        if (mAdapter != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            mAdapter.addAllAndClear(list);
            // A null or empty list shows the empty state, for which the constructor set the text.
            if (list == null || list.size() == 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    private void initViewAndData(List<UserMessageCategoryBean> list) {
        if (mAdapter == null) {
            return;
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        mAdapter.addAllAndClear(list);
        mAttentionListview.setAdapter(mAdapter);
        if (list == null || list.size() == 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * EventBus calls this on the main thread for each MessageErrorEvent. It always closes the
     * waiting dialog; code 2 shows nothing, -1 shows its own toast and every other code a generic
     * retry toast.
     */
    public void onEventMainThread(final MessageEvents.MessageErrorEvent event) {
        WaitingProgressDialog.close();
        switch (event.errcode) {
            case 2:
                break;
            case -1:
                //服务器异常
                ToastUtil.showToast(context, "服务器数据异常");
                break;
            default:
                ToastUtil.showToast(context, "操作失败,请稍候重试");
                break;

        }
    }

    private void setRead(UserMessageCategoryBean obj, int pos) {
        // With no network the action dialog stays open and nothing is posted.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, "网络连接失败，请稍后重试");
            return;
        }

        if (mDialogRoot != null) {
            mDialogRoot.dismiss();
        }
        WaitingProgressDialog.show(context, "标为已读中...", true, true);
        // Only the item type is sent, not the item or its position.
        EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterOperateReadedEvent(obj.getType()));
    }

    private void del(UserMessageCategoryBean obj, int pos) {
        if (mDialogRoot != null) {
            mDialogRoot.dismiss();
        }
        showDelDialog(obj, pos);
    }

    private void topConversationItem(String targetId, final boolean top) {
        RongCloudProxy.getProxy().topConversationById(targetId, top, new RongCloudProxy.TopSuccessListener() {
            @Override
            public void onSuccess() {
                LFIMEvents.LFIMLiveRoomGetChatListEvent event = new LFIMEvents.LFIMLiveRoomGetChatListEvent();
                event.onlyChatMsg = true;
                LoginDBInfo.UserInfo mUserAccount = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
                // The actor id is attached when nobody is logged in, mActorId is null, or mActorId
                // differs from the logged-in user's id; in the null case it is set to null.
                if (null == mUserAccount || mActorId == null || (!mActorId.equals(mUserAccount.mUserID))) {
                    event.actorId = mActorId;
                }
                EventBus.getDefault().post(event);
                if (mDialogRoot != null) {
                    mDialogRoot.dismiss();
                }
            }
        });

    }


    private void showDelDialog(final UserMessageCategoryBean obj, final int pos) {
        // The confirmation dialog is sized and filled after show() in the same way as the
        // long-press dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Display d = mHost.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth() - Utils.DpToPx(72.0F);
        dialog.getWindow().setAttributes(p);
        dialog.setContentView(R.layout.lf_im_channel_managment_dialog_layout);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.dialog_message);
        tv_title.setText("删除");
        tv_msg.setText("删除此类通知后，该类通知下的历史记录也会同步删除，不可恢复哦！");

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final Button ensure_btn = (Button) dialog.findViewById(R.id.btn_confirm);
        ensure_btn.setText("确认");

        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        ensure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the confirmation dialog stays open so the user can retry.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    ToastUtil.showToast(context, "网络连接失败，请稍后重试");
                    return;
                }
                dialog.dismiss();
                WaitingProgressDialog.show(context, "删除中...", true, true);
                // Type 12 deletes one conversation by target id, type 11 deletes all conversations
                // of that kind, and other types post a DeleteNotifyEvent with their type.
                if (obj.getType() == 12) {
                    deleteConversationItem(obj.targetUserId, obj.count);
                } else if (obj.getType() == 11) {
                    deleteAllUnAttentionConversationItems();
                } else {
                    EventBus.getDefault().post(new UserCenterEvents.DeleteNotifyEvent(true, obj.getType()));
                }

            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteConversationItem(String targetId, long count) {
        // The unread count and the value 2 are passed on with the target id.
        EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_CONVERSATION(targetId, count, 2));
    }

    private void deleteAllUnAttentionConversationItems() {
        EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_ALL_UN_ATTENTION_CONVERSATIONS());
    }


    private void registerEventBus() {
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Must be called by the owner when the view is discarded, to undo the registration done in the
     * constructor.
     */
    public void release() {
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
