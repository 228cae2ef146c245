package com.youku.laifeng.messagesupport.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.adapter.ChatAttentionListAdapter;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnAttentionConversationListActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "UnAttentionConversationListActivity";

    private TextView mTitleView;
    private TextView mIgnoreAllView;
    private ImageView mBackImageView;
    private ChatAttentionListAdapter mAdapter = null;
    private SwipeMenuListView mListView;
    private MultiStateView mMultiStateView;

    /**
     * Set only after a successful load. The first load comes from onCreate; after that, onResume
     * reloads so returning from a chat refreshes the list.
     */
    private boolean hasInit = false;

    private int totalUnreadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_un_attention_conversation_list);

        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        // Registered before the first load, so messages arriving while it runs still trigger a
        // reload.
        EventBus.getDefault().register(this);
        initView();
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        if (!hasInit) {
            getUnAttentionConversation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasInit) {
            getUnAttentionConversation();
        }
    }

    private void initView(){
        mBackImageView = (ImageView)findViewById(R.id.backImageView);
        mBackImageView.setOnClickListener(this);
        mTitleView = (TextView)findViewById(R.id.titleTextView);
        mTitleView.setText("未关注");
        mIgnoreAllView = (TextView)findViewById(R.id.ignoreTextView);
        mIgnoreAllView.setOnClickListener(this);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mListView = (SwipeMenuListView)findViewById(R.id.my_attention_listview);

        TextView textLoadEmpty = (TextView) findViewById(R.id.textLoadEmpty);
        TextView textLoadEmptySummary = (TextView) findViewById(R.id.textLoadEmptySummary);
        Button buttonLoadEmpty = (Button) findViewById(R.id.buttonLoadEmpty);
        UIUtil.setGone(true, textLoadEmptySummary);
        UIUtil.setGone(true, buttonLoadEmpty);

        textLoadEmpty.setText("还没有人和你说话");

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        UnAttentionConversationListActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                // set item width
                openItem.setWidth(UIUtil.dip2px(90));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete button. Returning false
                // lets the list close the menu.
                switch (index) {
                    case 0:
                        LogUtil.i(TAG, "onMenuItemClick[]>>>>");
                        // delete
                        handleDelete(position);
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(TAG, "onItemClick[]>>>");

                Intent intent = new Intent(UnAttentionConversationListActivity.this, GarbetoPersonalActivity.class);
                // Conversations on this screen are always with unfollowed users.
                intent.putExtra("target_user_is_follow", false);

                Conversation entity = mAdapter.getEntity(position);
                if (entity != null) {
                    intent.putExtra("target_user_id", entity.getTargetId());
                    // Name and face URL come from the user info on the latest message. Empty
                    // strings are sent when it carries none.
                    UserInfo userInfo = entity.getLatestMessage().getUserInfo();
                    if (userInfo != null) {
                        LogUtil.i(TAG, "un attention user name = " + userInfo.getName());
                        LogUtil.i(TAG, "un attention face url = " + userInfo.getPortraitUri());
                        intent.putExtra("target_user_name", userInfo.getName());
                        intent.putExtra("target_user_face_url", userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "");
                    } else {
                        intent.putExtra("target_user_name", "");
                        intent.putExtra("target_user_face_url", "");
                    }
                }

                if (entity.getUnreadMessageCount() > 0) {
                    EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(0, entity.getTargetId(), entity.getUnreadMessageCount()));
                }

                UnAttentionConversationListActivity.this.startActivity(intent);

                // Zero the row's count locally so its badge clears without waiting for a reload.
                if (entity.getUnreadMessageCount() > 0) {
                    entity.setUnreadMessageCount(0);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(0, entity.getTargetId(), entity.getUnreadMessageCount()));
                }

            }
        });

        mAdapter = new ChatAttentionListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void getUnAttentionConversation() {

        List<String> unAttentionIds = RongCloudProxy.getProxy().queryUnAttentionIds();
        RongCloudProxy.getProxy().getConversationListByIds(Conversation.ConversationType.PRIVATE, unAttentionIds, new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                LogUtil.i(TAG, "getUnAttentionConversation>>>>>>onNext[]");

                // Set even when the result is empty, so later resumes still reload.
                hasInit = true;

                if (conversations != null && conversations.size() > 0) {

                    totalUnreadCount = 0;
                    // Null entries are removed in place and i is stepped back so the element that
                    // shifts into the slot is not skipped. With nulls at 1 and 2, both go and
                    // index 3 is read next.
                    for (int i = 0; i < conversations.size(); i++) {
                        Conversation entity = conversations.get(i);
                        if (entity != null) {
                            totalUnreadCount += entity.getUnreadMessageCount();
                        } else {
                            conversations.remove(entity);
                            i--;
                        }
                    }
                    // Ignore-all is enabled only while some listed conversation has unread
                    // messages.
                    if (totalUnreadCount > 0) {
                        mIgnoreAllView.setClickable(true);
                        mIgnoreAllView.setTextColor(getResources().getColor(R.color.lf_color_424448));
                    } else {
                        mIgnoreAllView.setClickable(false);
                        mIgnoreAllView.setTextColor(getResources().getColor(R.color.lf_color_9d9d9f));
                    }

                    // Sorting needs at least two entries.
                    if (conversations.size() > 1) {
                        Collections.sort(conversations, comparator);
                    }
                    mAdapter.setData(conversations);
                    mAdapter.notifyDataSetChanged();
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    mIgnoreAllView.setClickable(false);
                    mIgnoreAllView.setTextColor(getResources().getColor(R.color.lf_color_9d9d9f));
                    // State 2 is the one shown whenever no conversation is left.
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    /**
     * Posts the deletion with the row's unread count, then drops the row from the adapter's list.
     * The unread-count event goes out only once the last row is gone.
     */
    private void handleDelete(int position) {
        Conversation entity = mAdapter.getEntity(position);
        if (entity != null) {
            EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_CONVERSATION(entity.getTargetId(), entity.getUnreadMessageCount(), 0));
        }
        List<Conversation> data = mAdapter.getData();
        data.remove(position);
        if (data.size() > 0) {
            mAdapter.notifyDataSetChanged();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            MessageEvents.NotifyNotReadedCountEvent notifyNotReadedCountEvent = new MessageEvents.NotifyNotReadedCountEvent();
            EventBus.getDefault().post(notifyNotReadedCountEvent);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    /**
     * Any received message reloads the whole list, whoever sent it.
     */
    public void onEventMainThread(IM_Events.IM_Message_Receive messageReceive) {
        Message message = messageReceive.getMessage();
        TextMessage testMessage = (TextMessage) message.getContent();
        LogUtil.i(TAG, "onEventMainThread[]>>>IM_Message_Receive>>>>event message content = " + testMessage.getContent());

        getUnAttentionConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        totalUnreadCount = 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBackImageView.getId()) {
            finish();
        } else if (v.getId() == mIgnoreAllView.getId()) {
            clearAllUnReadMessage();

        }
    }

    /**
     * Posts the clear request, zeroes every listed row's unread count and disables ignore-all
     * until a reload finds unread messages again.
     */
    private void clearAllUnReadMessage() {
        EventBus.getDefault().post(new IM_Events.IM_Message_CLEAR_UN_ATTENTION_UN_READ());
        List<Conversation> listData = mAdapter.getData();
        for (Conversation entity : listData) {
            entity.setUnreadMessageCount(0);
        }
        mAdapter.notifyDataSetChanged();
        mIgnoreAllView.setClickable(false);
        mIgnoreAllView.setTextColor(getResources().getColor(R.color.lf_color_9d9d9f));
    }

    // newest conversation first
    Comparator<Conversation> comparator = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation lhs, Conversation rhs) {
            // Compare by sign instead of returning the difference cast to int, which could
            // overflow. For example, lhs at 2000 and rhs at 1000 give -1000 and so -1, putting the
            // newer lhs first.
            long diff = rhs.getSentTime() - lhs.getSentTime();
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    };
}
