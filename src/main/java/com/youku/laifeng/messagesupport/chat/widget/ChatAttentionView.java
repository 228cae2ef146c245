/*
 * Shows the user's followed conversations in a swipe list. The constructor inflates the layout and
 * finds the state, list and empty views, and initData must be called next to build the adapter,
 * the delete swipe menu and the row click handler. The list given to initData is held by reference
 * in attentionlist and shared by both handlers, so a delete also removes the entry from the
 * caller's list before updateData refreshes the adapter. MultiStateView shows empty or content
 * depending on whether the list is null or empty. Tapping a row opens the conversation screen and
 * posts events that clear its unread count and close a popup.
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

/**
 * Description:我关注的
 */
public class ChatAttentionView extends LinearLayout{

    /**
     * Kept so the listeners can build swipe menu items, toasts and intents after construction.
     */
    Context context;

    SwipeMenuListView mAttentionListview;
    ChatAttentionListAdapter adapter;
    TextView mTextViewEmpty;
    MultiStateView mMultiStateView;

    /**
     * Current rows, replaced by reference in initData and updateData. Both listeners index it by
     * list position, so it must match what the adapter shows.
     */
    private List<Conversation> attentionlist = new ArrayList<>();


    private int itemPosition;


    public ChatAttentionView(Context context) {
        this(context, null);
    }

    public ChatAttentionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAttentionView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        this.setOrientation(VERTICAL);

        // Passing true attaches the inflated views as children of this LinearLayout, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lf_fragment_chat_attention, this, true);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        mAttentionListview = (SwipeMenuListView) findViewById(R.id.my_attention_listview);
        mTextViewEmpty = (TextView) findViewById(R.id.textLoadEmpty);
        mTextViewEmpty.setText("还没有朋友和你说话");
    }

    /**
     * Must run before updateData has any effect, because updateData does nothing until the adapter
     * exists. Each call creates a new adapter and replaces the menu creator and both listeners.
     */
    public void initData(List<Conversation> data){
        attentionlist = data;
        initViewAndData(data);

        // step 1. create a MenuCreator

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The creator adds only this one item per row, so index 0 in the click handler
                // below is always the delete item.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                deleteItem.setWidth(UIUtil.dip2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mAttentionListview.setMenuCreator(creator);
        // step 2. listener item click event
        mAttentionListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // The case for index 0 is the only one handled; any other index falls through to
                // return false.
                switch (index) {
                    case 0:
                        // delete
                        final Conversation entity = attentionlist.get(position);
                        if(entity != null){

                            // Clears this private conversation's messages through the proxy. The
                            // row is removed only when the callback reports true; a false result
                            // and an error both show the same failure toast.
                            RongCloudProxy.getProxy().clearMessages(Conversation.ConversationType.PRIVATE, entity.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // The Conversation was captured as a final local before the
                                    // call, so this callback acts on that object even if row
                                    // positions change while the request is pending.
                                    if(aBoolean){
                                        //刷新未读消息数
                                        String clear_target_id = entity.getTargetId();
                                        int unReadCount =  entity.getUnreadMessageCount();
                                        // The unread count is reported only when there is one. For
                                        // example, 3 unread messages post an event carrying the
                                        // target id and 3.
                                        if(unReadCount > 0){
                                            EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(clear_target_id , unReadCount));
                                        }
                                        RongCloudProxy.getProxy().deleteIMExtra(entity.getTargetId());

                                        // Uses remove(Object), not a position, so the row is
                                        // removed by identity. Because attentionlist is the list
                                        // given to initData, the caller's list shrinks too.
                                        attentionlist.remove(entity);
                                        updateData(attentionlist);
                                    } else{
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
                }
                // Returning false lets the swipe list close the menu after the click.
                return false;
            }
        });
        // set item click listener
        mAttentionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemPosition = position;

                // A null entry at the tapped position is ignored and nothing is launched.
                if (attentionlist.get(position) == null)
                    return;
                String clear_target_id = attentionlist.get(position).getTargetId();
                int unReadCount = attentionlist.get(position).getUnreadMessageCount();
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("targetId", clear_target_id);
                intent.putExtra("RESULT_STATUS" ,"attention");
                // Name and portrait come from the user info on the latest message. When there is
                // no user info, empty strings are passed so both extras are always present.
                UserInfo info = attentionlist.get(position).getLatestMessage().getUserInfo();
                if(info != null){
                    intent.putExtra("targetName", info.getName());
                    intent.putExtra("targetFaceUrl", info.getPortraitUri() != null ? info.getPortraitUri().toString() : "");
                }else {
                    intent.putExtra("targetName", "");
                    intent.putExtra("targetFaceUrl", "");
                }
                ConversationActivity.launch(context, intent, 1);
                // The local count is zeroed and the list refreshed before the event is posted, so
                // this row's badge disappears at once.
                if(unReadCount > 0){
                    attentionlist.get(position).setUnreadMessageCount(0);
                    updateData(attentionlist);
                    EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(2,clear_target_id , unReadCount));//刷新未读消息数
                }

                //关闭弹出窗口
                EventBus.getDefault().post(new MessageEvents.ClosePopupWindowEvent());
            }
        });


        // set swipe direction
        mAttentionListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

    }

    /**
     * 更新数据
     */
    public void updateData(List<Conversation> conversations){
        LogUtil.i("chatdebug","已关注 updateData");
        // Before initData no adapter exists, so the whole call is ignored and attentionlist is not
        // replaced either.
        if(adapter != null){
            // Loading is shown only briefly: later in the same call it is replaced by empty or
            // content.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            attentionlist = conversations;
            adapter.setData(conversations);
            adapter.notifyDataSetChanged();

            // A null list counts as empty. For example, after the last row is deleted, size 0
            // shows the empty view with its text.
            if (conversations == null || conversations.size() == 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }


    }

    /**
     * 初始化数据
     */
    private void initViewAndData(List<Conversation> data) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        // Each call creates a fresh adapter and sets it on the list; the empty/content rule below
        // matches updateData.
        adapter = new ChatAttentionListAdapter(context);
        adapter.setData(data);
        mAttentionListview.setAdapter(adapter);

        if (data == null || data.size() == 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

}
