/*
 * A full-width pop-up listing private chats in two stacked views: followed users' conversations,
 * then the others. Each open registers the window on the default EventBus and starts two loads
 * whose results fill their views; it stays registered until dismiss, so a ClosePopupWindowEvent
 * posted meanwhile closes it. The ignore-unread button posts clear events for both lists and then
 * disables itself, and a tap on the empty space closes the window.
 */
package com.youku.laifeng.messagesupport.chat.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.widget.ChatAttentionView;
import com.youku.laifeng.messagesupport.chat.widget.ChatUnAttentionView;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The private chats inside a live room: the conversations with followed users above, the others
 * below, in a pop-up at the bottom of the room. Each open reloads both lists; picking a
 * conversation closes it (ClosePopupWindowEvent).
 */
public class LivingRoomChatPopWindow extends PopupWindow {

    private Activity mActivity;
    private ChatAttentionView mAttentionView;
    private ChatUnAttentionView mUnAttentionView;
    private ImageView mIgnoreUnreadView;
    /**
     * Each flag turns true with its list's first successful load, so later loads update the view
     * instead of initialising it again.
     */
    private boolean mAttentionLoaded = false;
    private boolean mUnAttentionLoaded = false;

    public LivingRoomChatPopWindow(Activity activity) {
        mActivity = activity;
        View popview = LayoutInflater.from(activity).inflate(R.layout.lf_im_living_room_conversation_popwindow, null);
        LinearLayout container = (LinearLayout) popview.findViewById(R.id.id_chat_container);
        container.setOrientation(LinearLayout.VERTICAL);
        mAttentionView = new ChatAttentionView(activity);
        mUnAttentionView = new ChatUnAttentionView(activity);
        container.addView(mAttentionView);
        container.addView(mUnAttentionView);
        mIgnoreUnreadView = (ImageView) popview.findViewById(R.id.ignore_unread_message);
        mIgnoreUnreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IM_Events.IM_Message_CLEAR_ATTENTION_UN_READ());
                EventBus.getDefault().post(new IM_Events.IM_Message_CLEAR_UN_ATTENTION_UN_READ());
                // Stays disabled until enableClick(true) is next called.
                enableClick(false);
            }
        });
        popview.findViewById(R.id.id_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setWidth(activity.getResources().getDisplayMetrics().widthPixels);
        // The height is the decor view's height less the navigation bar's height.
        setHeight(UIUtil.getDecorViewHeight(activity) - UIUtil.getNavigationBarHeight(activity));
        setContentView(popview);
        setOutsideTouchable(true);
        // Focusable with outside touches allowed lets a touch outside the window, or the back key,
        // dismiss it.
        setFocusable(true);
        // Colour 0 is fully transparent, so only the inflated layout is seen.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The ignore-unread button works only while some conversation has unread messages.
     */
    public void enableClick(boolean enable) {
        mIgnoreUnreadView.setClickable(enable);
        mIgnoreUnreadView.setEnabled(enable);
    }

    /**
     * A second call while the window shows only dismisses it.
     */
    public void showOrClosePopupWindow() {
        if (isShowing()) {
            dismiss();
            return;
        }
        // Guarded because the default EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadConversations();
        showAtLocation(UIUtil.getRootView(mActivity), Gravity.BOTTOM, 0, 0);
    }

    private void loadConversations() {
        // Followed users' conversations come from the proxy's attention query; the others below
        // are fetched by the ids it gives as not followed.
        RongCloudProxy.getProxy().getConversationList(Conversation.ConversationType.PRIVATE, RongCloudProxy.getProxy().queryAttentions(),
                new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        if (mAttentionLoaded) {
                            mAttentionView.updateData(conversations);
                        } else {
                            mAttentionLoaded = true;
                            mAttentionView.initData(conversations);
                        }
                    }

                    // On failure the view keeps whatever it last showed, and nothing is retried.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        RongCloudProxy.getProxy().getConversationListByIds(Conversation.ConversationType.PRIVATE, RongCloudProxy.getProxy().queryUnAttentionIds(),
                new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        if (mUnAttentionLoaded) {
                            mUnAttentionView.updateData(conversations);
                        } else {
                            mUnAttentionLoaded = true;
                            mUnAttentionView.initData(conversations);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * EventBus calls this on the main thread, by its onEventMainThread naming, and only while
     * registered: from an open until the next dismiss.
     */
    public void onEventMainThread(MessageEvents.ClosePopupWindowEvent event) {
        close();
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Unregistering here covers dismissals made by the pop-up itself as well as those through
        // close.
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * When the room goes away: closes the pop-up and stops listening.
     */
    public void releaseAll() {
        // When the window is not showing close does nothing, so the registration is still checked
        // and removed below.
        close();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
