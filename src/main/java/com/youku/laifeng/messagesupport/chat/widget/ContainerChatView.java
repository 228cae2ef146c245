/*
 * Shows the private-chat conversation list from the chat SDK as a swipeable list with loading,
 * empty and content states, and reports taps to the UT tracking service. The adapter is created in
 * the constructor; setReportParams and the two-argument initData supply the room, screen,
 * direction and actor values that taps later forward. Swiping deletes a chat on the server through
 * RequestManager, and on success it clears unread counts, may delete Rong extra data, removes the
 * row and posts refresh events. Tapping opens ContainerConversationActivity with the user and room
 * details, zeroes that row's unread count and sends a tracking event. The listeners and updateData
 * share mConversations.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPagePrivateChat;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.activity.ContainerConversationActivity;
import com.youku.laifeng.messagesupport.chat.adapter.ContainerChatistAdapter;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatListItem;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatUserInfo;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.yktalk.sdk.business.RequestCallback;
import com.youku.yktalk.sdk.business.RequestManager;
import com.youku.yktalk.sdk.business.request.ChatDeleteRequest;
import com.youku.yktalk.sdk.business.response.ChatDeleteResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 私信会话列表视图
 */

public class ContainerChatView extends LinearLayout {

    /**
     * 上下文
     */
    Context context;
    /**
     * 视图
     */
    MultiStateView mMultiStateView;
    /**
     * listview
     */
    SwipeMenuListView mAttentionListview;
    /**
     * Created in the constructor, so unlike a lazily built adapter it is never null here and
     * updateData always takes effect.
     */
    ContainerChatistAdapter adapter;

    /**
     * Its text is fixed in the constructor and shown in the empty state.
     */
    TextView mTextViewEmpty;

    /**
     * These values are set by setReportParams and go into the launch intent and uploadUT; if they
     * are never set they stay null, and "" + mRoomId then yields the text "null".
     */
    private String mRoomId;
    private String mScreenId;
    private String mRoomDirection;
    /**
     * Set by the two-argument initData.
     */
    private String mActorId;

    /**
     * The listeners index this list by row position, so it must hold the same order the adapter
     * displays.
     */
    private List<LFChatListItem> mConversations = new ArrayList<>();

    private int itemPosition;

    public ContainerChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_chat, this, true);
        adapter = new ContainerChatistAdapter(context);


        mMultiStateView = (MultiStateView)findViewById(R.id.id_multiStateView);
        mAttentionListview = (SwipeMenuListView)findViewById(R.id.my_attention_listview);

        mTextViewEmpty = (TextView)findViewById(R.id.textLoadEmpty);
        mTextViewEmpty.setText("还没有朋友和你说话");

    }

    public ContainerChatView(Context context) {
        this(context, null);
    }

    public ContainerChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * This must be called before any row is tapped, or the intent extras and report fields will be
     * null.
     */
    public void setReportParams(String roomId, String screenId, String roomDirection){
        this.mRoomId = roomId;
        this.mScreenId = screenId;
        this.mRoomDirection = roomDirection;
    }
    public void initData(List<LFChatListItem> entities, String actorId){
        mActorId = actorId;
        // The actor id reaches the adapter before any data is bound.
        adapter.setRoomUserInfo(actorId);
        // The list is stored before binding, because the one-argument overload binds only its
        // argument and never assigns mConversations.
        this.mConversations = entities;
        initData(this.mConversations);

    }
    /**
     * 初始化会话数据
     */

    public void initData(List<LFChatListItem> list) {
        // If this overload is called on its own, the adapter shows the new list while the
        // listeners keep reading whatever mConversations last held.
        initViewAndData(list);
        //设置之后，就是滑动显示删除选项
        SwipeMenuCreator deleteOnCreator = new SwipeMenuCreator () {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                item.setWidth(UIUtil.dip2px(90));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        // Each row's menu has only one item, so the delete logic runs under index 0.
        mAttentionListview.setMenuCreator(deleteOnCreator);


        //滑动删除选项点击事件
        mAttentionListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //侧滑删除某一条会话

                switch(index) {
                    case 0:

                        // Kept final so the callback removes this exact object rather than
                        // whatever now sits at the position.
                        final LFChatListItem entity = mConversations.get(position);
                        if (entity != null) {
                            // A delete request that holds a single chat id.
                            ChatDeleteRequest request = new ChatDeleteRequest();
                            List<String> chatIdList = new ArrayList<>();
                            chatIdList.add(entity.getChatId());
                            request.setChatIdList(chatIdList);
                            RequestManager.getInstance().deleteChat(request, new RequestCallback<ChatDeleteResponse> () {
                                @Override
                                public void onSuccess(ChatDeleteResponse resultObject) {
                                    // Success needs a non-null response and a non-empty list;
                                    // anything else shows the failure toast and leaves the list
                                    // unchanged.
                                    if (resultObject != null && mConversations != null && mConversations.size() > 0) {
                                        //删除某一个会话之后，同步清除它的未读数
                                        String targetId = entity.getUserInfo().getId();
                                        int count = entity.getUnreadNum();

                                        // An unread-clear event is posted only when the count is
                                        // positive.
                                        if (count > 0) {
                                            EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(targetId, count));
                                        }
                                        // The Rong extra data is deleted only for entries loaded
                                        // from the Rong database.
                                        if (entity.isFromRongDB()) {
                                            RongCloudProxy.getProxy().deleteIMExtra(entity.getUserInfo().getId());
                                        }

                                        //删除成功一条之后，重新设置adapter数据，来刷新列表
                                        mConversations.remove(entity);
                                        // After the row is redrawn, two events are posted so that
                                        // the live-room red dot and the home unread count refresh.
                                        updateData(mConversations);

                                        // 通知直播间更新私信入口红点
                                        EventBus.getDefault().post(new LFChatEvent.LFChatEventUpdateLiveRoomEntranceRedPoint());
                                        // 通知私信首页更新未读数
                                        EventBus.getDefault().post(new MessageEvents.NotifyNotReadedCountEvent());
                                    } else {
                                        ToastUtil.showToast(context, "删除失败");
                                     }
                                }

                                @Override
                                public void onFail(String code, String message) {
                                    ToastUtil.showToast(context, "删除失败");
                                }

                            });
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        mAttentionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击某一条会话
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                itemPosition = position;
                // A null entry or null user info ends the tap, so every later getUserInfo() call
                // here works on a non-null value.
                if (mConversations.get(position) == null || mConversations.get(position).getUserInfo() == null) {
                    return;
                }
                String targetId = mConversations.get(position).getUserInfo().getId();
                int unreadMsgCount = mConversations.get(position).getUnreadNum();

                Intent intent = new Intent(context, ContainerConversationActivity.class);
                //是否来自于聊天列表
                intent.putExtra("fromChatList",true);
                intent.putExtra("targetId", targetId);
                // Tells the conversation screen whether the target is already followed.
                intent.putExtra("isFollow",mConversations.get(position).getUserInfo().isFollow());
                LFChatUserInfo userInfo = mConversations.get(position).getUserInfo();
                if (userInfo != null) {
                    intent.putExtra("targetName", userInfo.getName());
                    intent.putExtra("targetFaceUrl", userInfo.getIcon());
                } else {
                    intent.putExtra("targetName", "来疯用户");
                    intent.putExtra("targetFaceUrl", "");
                }
                // The room, screen, direction and actor values are forwarded so the opened
                // conversation has the room context.
                intent.putExtra("roomId",mRoomId);
                intent.putExtra("screenId",mScreenId);
                intent.putExtra("roomDirection",mRoomDirection);
                intent.putExtra("roomActorId",mActorId);
                // The flag's value is its own name.
                intent.putExtra("RESULT_FLAG_JUMP_BY_USERCARD","RESULT_FLAG_JUMP_BY_USERCARD");
                ContainerConversationActivity.launch(context, intent, 1);

                // The count is zeroed and redrawn after the launch; unlike a delete, no unread
                // event is posted on this path.
                if (unreadMsgCount > 0) {
                    //点击某一个未读消息之后，去掉它的未读数目
                    mConversations.get(position).setUnreadNum(0);

                    updateData(mConversations);
                }

                //上报一个消息列表的item点击
                uploadUT();

            }


        });

        mAttentionListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

    }

    /**
     * 私聊消息列表页 普通消息上报
     */
    private void uploadUT() {
        UTEntity privateChatNormalmessageEntity = null;
        String spmUrl = "";
        // spm-url is taken from the page-view parameters registered for this view, and stays ""
        // when there are none.
        Map<String, String> pvParams = ServiceLocator.getService(IUTService.class).peekPvParams(this);
        if (pvParams != null) {
            spmUrl = pvParams.get("spm-url");
        }
        // The room id fills both roomid and liveid, and scm is left empty.
        privateChatNormalmessageEntity = UTPagePrivateChat.getInstance()
                .getPrivateChatNormalmessageEntity(2101, new RoomParamsBuilder()
                        .setDirection(mRoomDirection).setRoomid("" + mRoomId).setLiveid("" + mRoomId)
                        .setScreenid("" + mScreenId).setSpm_url(spmUrl).setScm("").build());
        // The actor id is added as anchor-id before the entity is sent.
        privateChatNormalmessageEntity.args.put("anchor-id", mActorId);
        ServiceLocator.getService(IUTService.class).send(privateChatNormalmessageEntity);
    }
    /**
     * 会话列表数据的update
     */
    public void updateData(List<LFChatListItem> entities) {
        LogUtil.i("xiaoming", "已关注 updateData");
        if (adapter != null) {
            // The view shows LOADING and then switches within the same call to EMPTY, for a null
            // or empty list, or to CONTENT.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            mConversations = entities;
            adapter.setData(mConversations);
            adapter.notifyDataSetChanged();

            if (mConversations == null || mConversations.size() == 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }


    /**
     * Binds its argument to the adapter created in the constructor; it does not touch
     * mConversations.
     */
    private void initViewAndData(List<LFChatListItem> entities) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        adapter.setData(entities);
        mAttentionListview.setAdapter(adapter);
        if (entities == null || entities.size() == 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }


}
