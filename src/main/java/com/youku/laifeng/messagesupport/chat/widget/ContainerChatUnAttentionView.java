/*
 * Shows a swipeable list of instant-messaging conversations with a loading, empty or content
 * state, and lets the user delete a conversation or open it. initData must be called first: it
 * stores the list, builds the adapter, sets up a one-button swipe menu and attaches the click
 * listeners. Deleting clears that conversation's messages through RongCloudProxy, and only on
 * success posts an unread-clear event, removes the entry and redraws. Tapping a row opens
 * ContainerConversationActivity with the target's id, name and portrait, then zeroes its unread
 * count and posts EventBus events. The listeners and updateData all share the attentionlist field.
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

/**
 * 未关注会话视图
 */

public class ContainerChatUnAttentionView extends LinearLayout {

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
     * Built in initViewAndData, so it stays null until initData runs, and updateData does nothing
     * before then.
     */
    ChatAttentionListAdapter adapter;

    /**
     * The listeners look up rows here by their position, so this must be the same list, in the
     * same order, as the one given to the adapter; initData and updateData replace it.
     */
    private List<Conversation> attentionlist = new ArrayList<>();

    /**
     * Set on each row tap to the tapped position.
     */
    private int itemPosition;

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * vertical LinearLayout and findViewById can find them; no adapter or listener exists until
     * initData.
     */
    public ContainerChatUnAttentionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtil.i("xiaoming", "构造未关注视图");
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lf_fragment_chat_attention, this, true);

        mMultiStateView = (MultiStateView)findViewById(R.id.id_multiStateView);
        mAttentionListview = (SwipeMenuListView)findViewById(R.id.my_attention_listview);

    }

    /**
     * Both shorter constructors chain down to the three-argument one, passing a null attribute set
     * and a default style of 0.
     */
    public ContainerChatUnAttentionView(Context context) {
        this(context, null);
    }

    public ContainerChatUnAttentionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化未关注数据
     */

    public void initData(List<Conversation> list) {
        LogUtil.i("xiaoming", "未关注视图初始化数据...");
        // This must come before initViewAndData, because that method reads the field, not its
        // argument.
        this.attentionlist = list;
        initViewAndData(this.attentionlist);
        //设置之后，就是滑动显示删除选项
        SwipeMenuCreator deleteOnCreator = new SwipeMenuCreator () {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                // The button is 90 dp wide, converted to pixels for the current screen density.
                item.setWidth(UIUtil.dip2px(90));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        // Each row's menu gets exactly one item, which is why the click handler acts only on index
        // 0.
        mAttentionListview.setMenuCreator(deleteOnCreator);


        //滑动删除选项点击事件
        mAttentionListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //选择未关注，侧滑删除某一条会话

                switch(index) {
                    case 0:

                        // The entity is kept final so the asynchronous callback later removes this
                        // exact object with remove(entity), even if the row positions have shifted
                        // in the meantime.
                        final Conversation entity = attentionlist.get(position);
                        if (entity != null) {
                            // Clears the PRIVATE conversation with this target; the list changes
                            // only if the callback reports true.
                            RongCloudProxy.getProxy().clearMessages(Conversation.ConversationType.PRIVATE, entity.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // A false result is handled like onError: a toast is shown and
                                    // the list is left unchanged.
                                    if (aBoolean) {

                                        //删除未关注布局中某一个用户的聊天记录之后，要同步消息界面的未关注一行
                                        String targetId = entity.getTargetId();
                                        int count = entity.getUnreadMessageCount();

                                        // The event is posted only when unread messages existed,
                                        // for example count 3 posts a clear of 3 and count 0 posts
                                        // nothing.
                                        if (count > 0) {
                                            EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(targetId, count));
                                        }


                                        // Order matters: the extra data is deleted, then the entry
                                        // is removed, then updateData redraws and switches to the
                                        // empty state if this was the last row.
                                        RongCloudProxy.getProxy().deleteIMExtra(entity.getTargetId());
                                        attentionlist.remove(entity);
                                        updateData(attentionlist);
                                    } else {
                                        ToastUtil.showToast(context, "删除失败");
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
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
        //点击未关注某一条
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                itemPosition = position;
                // A null entry ends the tap without opening anything.
                if (attentionlist.get(position) == null) {
                    return;
                }
                String targetId = attentionlist.get(position).getTargetId();
                int unreadMsgCount = attentionlist.get(position).getUnreadMessageCount();

                Intent intent = new Intent(context, ContainerConversationActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("RESULT_STATUS","unAttention");

                // The name and portrait come from the latest message's UserInfo; a null portrait
                // becomes "", and a missing UserInfo sends empty strings for both.
                UserInfo userInfo = attentionlist.get(position).getLatestMessage().getUserInfo();
                if (userInfo != null) {
                    intent.putExtra("targetName", userInfo.getName());
                    intent.putExtra("targetFaceUrl", userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "");
                } else {
                    intent.putExtra("targetName", "");
                    intent.putExtra("targetFaceUrl", "");
                }

                // Launched with request code 1.
                ContainerConversationActivity.launch(context, intent, 1);

                // The count is zeroed only after the launch; updateData redraws the badge, and the
                // event carries the old count, for example 5, so that listeners can subtract it.
                if (unreadMsgCount > 0) {
                    //点击某一个未读消息之后，去掉它的未读数目，而且还要发一个事件，让消息界面未关注跟着做同步
                    attentionlist.get(position).setUnreadMessageCount(0);

                    updateData(attentionlist);

                    EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(0,targetId, unreadMsgCount));
                }

                // 通知关闭最近未读消息popwindow
                EventBus.getDefault().post(new MessageEvents.ClosePopupWindowEvent());
            }


        });

        // Rows open their menu only when swiped left.
        mAttentionListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

    }


    /**
     * 未关注界面数据的update
     */
    public void updateData(List<Conversation> attentionlist) {
        LogUtil.i("xiaoming", "未关注 updateData");
        // If initData has not run, the new list is dropped entirely and not even stored in the
        // field.
        if (adapter != null) {
            // LOADING is replaced within this same call by EMPTY, for a null or empty list, or by
            // CONTENT.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            this.attentionlist = attentionlist;
            adapter.setData(attentionlist);
            adapter.notifyDataSetChanged();

            if (attentionlist == null || attentionlist.size() == 0) {
                LogUtil.i("xiaoming", "未关注 列表为空");
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                LogUtil.i("xiaoming", "未关注 列表不为空");
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }


    /**
     * Binds this.attentionlist rather than its argument, and builds a new adapter on each call,
     * replacing any earlier one.
     */
    private void initViewAndData(List<Conversation> attentionlist) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        adapter = new ChatAttentionListAdapter(context);
        adapter.setData(this.attentionlist);
        mAttentionListview.setAdapter(adapter);
        if (this.attentionlist == null || this.attentionlist.size() == 0) {
            LogUtil.i("xiaoming", "未关注视图初始化数据...列表为空");
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            LogUtil.i("xiaoming", "未关注视图初始化数据...列表不为空");
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }


}
