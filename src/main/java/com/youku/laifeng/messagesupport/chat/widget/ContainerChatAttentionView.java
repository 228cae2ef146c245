/*
 * Shows conversations as a swipeable list with loading, empty and content states, and sets its own
 * empty-state text. initData stores the list, attaches a new adapter, and wires a one-item delete
 * menu and a row tap handler. updateData swaps in a new list afterwards and is ignored until
 * initData has built the adapter. attentionlist is shared by the view, the adapter and the
 * handlers, so a tapped or swiped position indexes it directly. Deleting waits for the remote
 * clear to succeed before removing the row; tapping opens the container conversation screen,
 * tagged "attention", and clears the row's unread count.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.activity.ContainerConversationActivity;
import com.youku.laifeng.messagesupport.chat.adapter.ChatAttentionListAdapter;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContainerChatAttentionView extends LinearLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null until initViewAndData runs. updateData checks it and does nothing while it is null.
     */
    ChatAttentionListAdapter adapter;
    Context context;
    MultiStateView mMultiStateView;
    SwipeMenuListView mAttentionListview;
    /**
     * The empty-state label from the inflated layout; its text is set once, in the constructor.
     */
    TextView mTextViewEmpty;
    private int itemPosition;
    /**
     * Holds the list last passed to initData or updateData. The delete callback removes an entry
     * from it in place.
     */
    private List<Conversation> attentionlist = new ArrayList();

    public ContainerChatAttentionView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ContainerChatAttentionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the attention-list layout and replaces the empty-state label's text. Data is only
     * attached later, by initData.
     */
    public ContainerChatAttentionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lf_fragment_chat_attention, this, true);
        this.mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        this.mAttentionListview = (SwipeMenuListView) findViewById(R.id.my_attention_listview);
        this.mTextViewEmpty = (TextView) findViewById(R.id.textLoadEmpty);
        this.mTextViewEmpty.setText("还没有朋友和你说话");
    }

    /**
     * Call this before updateData. Each call builds a new adapter and replaces the menu creator
     * and both listeners.
     */
    public void initData(List<Conversation> datalist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24817")) {
            ipChange.ipc$dispatch("24817", new Object[]{this, datalist});
            return;
        }
        this.attentionlist = datalist;
        initViewAndData(datalist);
        // Every row gets a single delete item, which makes menu index 0 the only one the click
        // handler acts on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void create(SwipeMenu menu) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24973")) {
                    ipChange2.ipc$dispatch("24973", new Object[]{this, menu});
                    return;
                }
                SwipeMenuItem deleteItem = new SwipeMenuItem(ContainerChatAttentionView.this.context);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                // The width is 90 dp converted to pixels. The title colour -1 is opaque white as
                // an ARGB int.
                deleteItem.setWidth(UIUtil.dip2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(-1);
                menu.addMenuItem(deleteItem);
            }
        };
        this.mAttentionListview.setMenuCreator(creator);
        this.mAttentionListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24919")) {
                    return ((Boolean) ipChange2.ipc$dispatch("24919", new Object[]{this, Integer.valueOf(position), menu, Integer.valueOf(index)})).booleanValue();
                }
                if (index == 0) {
                    // A position from the list view indexes attentionlist directly, since the
                    // adapter was given that same list.
                    final Conversation item = ContainerChatAttentionView.this.attentionlist.get(position);
                    if (item != null) {
                        // Only a true success changes local state. A false result or an error
                        // keeps the row and shows a failure toast.
                        RongCloudProxy.getProxy().clearMessages(Conversation.ConversationType.PRIVATE, item.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            public void onSuccess(Boolean success) {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "24792")) {
                                    ipChange3.ipc$dispatch("24792", new Object[]{this, success});
                                } else if (success.booleanValue()) {
                                    // The clicked conversation is used when the callback runs.
                                    // Its unread count is announced only when above zero.
                                    String targetId = item.getTargetId();
                                    int unreadCount = item.getUnreadMessageCount();
                                    if (unreadCount > 0) {
                                        EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(targetId, unreadCount));
                                    }
                                    // Next, the stored extra for the target is deleted and the row
                                    // is removed. updateData then refreshes the list and shows the
                                    // empty state if no rows remain.
                                    RongCloudProxy.getProxy().deleteIMExtra(item.getTargetId());
                                    ContainerChatAttentionView.this.attentionlist.remove(item);
                                    ContainerChatAttentionView.this.updateData(ContainerChatAttentionView.this.attentionlist);
                                } else {
                                    ToastUtil.showToast(ContainerChatAttentionView.this.context, "删除失败");
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "24801")) {
                                    ipChange3.ipc$dispatch("24801", new Object[]{this, errorCode});
                                } else {
                                    ToastUtil.showToast(ContainerChatAttentionView.this.context, "删除失败");
                                }
                            }
                        });
                    }
                }
                // Returning false lets the swipe menu close after the click. The removal happens
                // later, in the callback.
                return false;
            }
        });
        this.mAttentionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24875")) {
                    ipChange2.ipc$dispatch("24875", new Object[]{this, adapterView, view, Integer.valueOf(position), Long.valueOf(id)});
                    return;
                }
                // The position is recorded before the null check, so it is set even when nothing
                // opens.
                ContainerChatAttentionView.this.itemPosition = position;
                if (ContainerChatAttentionView.this.attentionlist.get(position) != null) {
                    Intent intent = new Intent(ContainerChatAttentionView.this.context, ContainerConversationActivity.class);
                    String targetId = ContainerChatAttentionView.this.attentionlist.get(position).getTargetId();
                    intent.putExtra("targetId", targetId);
                    // Marks the opened screen as entered with the "attention" status.
                    intent.putExtra("RESULT_STATUS", "attention");
                    int unreadCount = ContainerChatAttentionView.this.attentionlist.get(position).getUnreadMessageCount();
                    // Sender name and avatar come from the latest message. A missing user or
                    // portrait sends empty strings instead.
                    UserInfo userInfo = ContainerChatAttentionView.this.attentionlist.get(position).getLatestMessage().getUserInfo();
                    if (userInfo != null) {
                        intent.putExtra("targetName", userInfo.getName());
                        intent.putExtra("targetFaceUrl", userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "");
                    } else {
                        intent.putExtra("targetName", "");
                        intent.putExtra("targetFaceUrl", "");
                    }
                    // Opens the container conversation screen, passing 1 to launch as given.
                    ContainerConversationActivity.launch(ContainerChatAttentionView.this.context, intent, 1);
                    // With unread messages, say 5, the row is set to 0 and the list is refreshed.
                    // The event then carries 5 with a leading argument of 2. With none unread, no
                    // unread event is posted.
                    if (unreadCount > 0) {
                        ContainerChatAttentionView.this.attentionlist.get(position).setUnreadMessageCount(0);
                        ContainerChatAttentionView.this.updateData(ContainerChatAttentionView.this.attentionlist);
                        EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(2, targetId, unreadCount));
                    }
                    // Sent on every tap that reaches the launch, whether or not there were unread
                    // messages.
                    EventBus.getDefault().post(new MessageEvents.ClosePopupWindowEvent());
                }
            }
        });
        // Menus open on a left swipe.
        this.mAttentionListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Passes through loading, then ends in empty for a null or zero-size list and in content
     * otherwise. Before initData has created the adapter, the call is ignored and the list is not
     * stored.
     */
    public void updateData(List<Conversation> datalist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24818")) {
            ipChange.ipc$dispatch("24818", new Object[]{this, datalist});
            return;
        }
        LogUtil.i("jdoe", "已关注 updateData");
        if (this.adapter != null) {
            this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            this.attentionlist = datalist;
            this.adapter.setData(datalist);
            this.adapter.notifyDataSetChanged();
            if (datalist == null || datalist.size() == 0) {
                this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    /**
     * Creates and attaches a fresh adapter on the given list, which initData has also stored in
     * attentionlist. It then picks the empty or content state the same way updateData does.
     */
    private void initViewAndData(List<Conversation> listData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24819")) {
            ipChange.ipc$dispatch("24819", new Object[]{this, listData});
            return;
        }
        this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        this.adapter = new ChatAttentionListAdapter(this.context);
        this.adapter.setData(listData);
        this.mAttentionListview.setAdapter(this.adapter);
        if (listData == null || listData.size() == 0) {
            this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }
}
