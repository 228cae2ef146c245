/*
 * Shows a list of conversations as a swipeable list with loading, empty and content states.
 * initData installs the list, builds the adapter, and wires a swipe-left delete menu and a row tap
 * handler. updateData later swaps in a new list and refreshes, but it does nothing before initData
 * has created the adapter. The field attentionlist is shared by the view, the adapter and both
 * handlers, so a row position from the list view is used directly as an index into it. Deleting
 * clears the conversation's messages remotely and removes the row only on success; tapping opens
 * the conversation and resets its unread count.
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
import com.youku.laifeng.messagesupport.chat.activity.ConversationActivity;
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

public class ChatUnAttentionView extends LinearLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Created in initViewAndData. While it is null, updateData ignores every call.
     */
    ChatAttentionListAdapter adapter;
    Context context;
    MultiStateView mMultiStateView;
    SwipeMenuListView mAttentionListview;
    /**
     * Set to the tapped row's position on each item click.
     */
    private int itemPosition;
    /**
     * Replaced by the list passed to initData or updateData. The delete callback removes from it
     * in place before passing it back to updateData.
     */
    private List<Conversation> attentionlist = new ArrayList();

    public ChatUnAttentionView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ChatUnAttentionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the attention-list layout into this vertical layout and finds the state view and
     * the list. No data is attached until initData runs.
     */
    public ChatUnAttentionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtil.i("jdoe", "构造未关注视图");
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lf_fragment_chat_attention, this, true);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        mAttentionListview = (SwipeMenuListView) findViewById(R.id.my_attention_listview);
    }

    /**
     * Must be called before updateData, because it creates the adapter that updateData needs. Each
     * call builds a fresh adapter and replaces the menu creator and both listeners.
     */
    public void initData(List<Conversation> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24901")) {
            ipChange.ipc$dispatch("24901", new Object[]{this, list});
            return;
        }
        LogUtil.i("jdoe", "未关注视图初始化数据...");
        this.attentionlist = list;
        initViewAndData(this.attentionlist);
        // Each row's swipe menu holds one delete item, so the click handler below acts only on
        // menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void create(SwipeMenu menu) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24920")) {
                    ipChange2.ipc$dispatch("24920", new Object[]{this, menu});
                    return;
                }
                SwipeMenuItem deleteItem = new SwipeMenuItem(ChatUnAttentionView.this.context);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                // The item is 90 dp wide, converted to pixels. The title colour -1 is opaque white
                // as an ARGB int.
                deleteItem.setWidth(UIUtil.dip2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(-1);
                menu.addMenuItem(deleteItem);
            }
        };
        mAttentionListview.setMenuCreator(creator);
        mAttentionListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24922")) {
                    return ((Boolean) ipChange2.ipc$dispatch("24922", new Object[]{this, Integer.valueOf(position), menu, Integer.valueOf(index)})).booleanValue();
                }
                // Index 0 is the delete item, the only one the creator adds.
                if (index == 0) {
                    // The position indexes attentionlist directly, since that is the same list the
                    // adapter was given.
                    final Conversation item = ChatUnAttentionView.this.attentionlist.get(position);
                    if (item != null) {
                        // Local rows change only after the remote clear reports back. A true
                        // result removes the row; false or an error leaves it in place and shows a
                        // failure toast.
                        RongCloudProxy.getProxy().clearMessages(Conversation.ConversationType.PRIVATE, item.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            public void onSuccess(Boolean aBoolean) {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "24878")) {
                                    ipChange3.ipc$dispatch("24878", new Object[]{this, aBoolean});
                                } else if (aBoolean.booleanValue()) {
                                    // The row captured at swipe time is used when the callback
                                    // runs. Its unread count is announced only when above zero.
                                    String targetId = item.getTargetId();
                                    int unreadMessageCount = item.getUnreadMessageCount();
                                    if (unreadMessageCount > 0) {
                                        EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(targetId, unreadMessageCount));
                                    }
                                    // After the unread event, the stored extra for the target is
                                    // deleted and the row is removed. updateData then refreshes
                                    // the adapter and switches to the empty state if this was the
                                    // last row.
                                    RongCloudProxy.getProxy().deleteIMExtra(item.getTargetId());
                                    ChatUnAttentionView.this.attentionlist.remove(item);
                                    ChatUnAttentionView.this.updateData(ChatUnAttentionView.this.attentionlist);
                                } else {
                                    ToastUtil.showToast(ChatUnAttentionView.this.context, "删除失败");
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "24882")) {
                                    ipChange3.ipc$dispatch("24882", new Object[]{this, errorCode});
                                } else {
                                    ToastUtil.showToast(ChatUnAttentionView.this.context, "删除失败");
                                }
                            }
                        });
                    }
                }
                // Returning false lets the swipe menu close after the click. The row itself is
                // removed later, in the callback.
                return false;
            }
        });
        mAttentionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24840")) {
                    ipChange2.ipc$dispatch("24840", new Object[]{this, adapterView, view, Integer.valueOf(position), Long.valueOf(id)});
                    return;
                }
                // Records the position, then opens the conversation only if the row at that
                // position is non-null.
                ChatUnAttentionView.this.itemPosition = position;
                if (ChatUnAttentionView.this.attentionlist.get(position) != null) {
                    Intent intent = new Intent(ChatUnAttentionView.this.context, ConversationActivity.class);
                    String targetId = ChatUnAttentionView.this.attentionlist.get(position).getTargetId();
                    int unreadCount = ChatUnAttentionView.this.attentionlist.get(position).getUnreadMessageCount();
                    intent.putExtra("targetId", targetId);
                    // Tells the opened screen that this conversation came from the unAttention
                    // list.
                    intent.putExtra("RESULT_STATUS", "unAttention");
                    // Name and avatar come from the latest message's sender info. When that info
                    // is missing, or it has no portrait, empty strings are sent instead.
                    UserInfo userInfo = ChatUnAttentionView.this.attentionlist.get(position).getLatestMessage().getUserInfo();
                    if (userInfo != null) {
                        intent.putExtra("targetName", userInfo.getName());
                        intent.putExtra("targetFaceUrl", userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "");
                    } else {
                        intent.putExtra("targetName", "");
                        intent.putExtra("targetFaceUrl", "");
                    }
                    // Opens the conversation screen, passing 1 to launch as given.
                    ConversationActivity.launch(ChatUnAttentionView.this.context, intent, 1);
                    // The unread reset happens only when there were unread messages. For example,
                    // with 3 unread the row is set to 0 and the list is refreshed. The event then
                    // carries the old count 3 with a leading 0 argument. With 0 unread, nothing is
                    // posted here.
                    if (unreadCount > 0) {
                        ChatUnAttentionView.this.attentionlist.get(position).setUnreadMessageCount(0);
                        ChatUnAttentionView.this.updateData(ChatUnAttentionView.this.attentionlist);
                        EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(0, targetId, unreadCount));
                    }
                    // Posted on every tap that opens a conversation, whether or not there were
                    // unread messages.
                    EventBus.getDefault().post(new MessageEvents.ClosePopupWindowEvent());
                }
            }
        });
        // Rows open their menu when swiped to the left.
        mAttentionListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    /**
     * Replaces the shown list and refreshes it. The view passes through the loading state, then
     * ends in empty for a null or zero-size list and in content otherwise. Before initData has run
     * there is no adapter, and the list is not stored.
     */
    public void updateData(List<Conversation> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24902")) {
            ipChange.ipc$dispatch("24902", new Object[]{this, list});
            return;
        }
        LogUtil.i("jdoe", "未关注 updateData");
        if (this.adapter != null) {
            this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            this.attentionlist = list;
            this.adapter.setData(list);
            this.adapter.notifyDataSetChanged();
            if (list == null || list.size() == 0) {
                LogUtil.i("jdoe", "未关注 列表为空");
                this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                return;
            }
            LogUtil.i("jdoe", "未关注 列表不为空");
            this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * Builds a new adapter on attentionlist, which initData has just set to the argument, and
     * attaches it. It then picks the empty or content state the same way updateData does.
     */
    private void initViewAndData(List<Conversation> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24903")) {
            ipChange.ipc$dispatch("24903", new Object[]{this, list});
            return;
        }
        this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        this.adapter = new ChatAttentionListAdapter(this.context);
        this.adapter.setData(this.attentionlist);
        this.mAttentionListview.setAdapter(this.adapter);
        if (this.attentionlist == null || this.attentionlist.size() == 0) {
            LogUtil.i("jdoe", "未关注视图初始化数据...列表为空");
            this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        LogUtil.i("jdoe", "未关注视图初始化数据...列表不为空");
        this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }
}
