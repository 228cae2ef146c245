/*
 * Backs a chat list with an in-memory, oldest-first list of messages capped at 100 entries and
 * renders each as either a red-packet row or a generic chat row. New messages enter through
 * addMessage or addMessages, which both replace a trailing enter, leave or follow message when the
 * incoming one is the same kind, so runs of those notices show only the latest. getItemViewType
 * splits rows into two types, and getView creates or reuses a row per type, caching its holder in
 * the view tag. Binding of chat rows depends on the parent list's updatesPaused flag.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.BaseMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.MessageType;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.items.EnterMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.items.FollowMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.items.LeaveMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.items.RedPacketMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatBoxAdapter extends BaseAdapter {
    /**
     * Position in this list is the row position in the view, and the oldest entries are dropped
     * first when the cap is hit.
     */
    private List<BaseMessage> messages;
    Context context;
    private LayoutInflater inflater;

    public ChatBoxAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<BaseMessage>();
        // 加入and转换view的
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * A new enter, leave or follow message replaces the last stored message only when that one has
     * the same class, so [Chat, Enter] plus an Enter gives [Chat, Enter].
     */
    public void addMessage(BaseMessage message)  {
        if(message instanceof EnterMessage){
            int len = messages.size();
            if(len > 0 && (messages.get(len - 1) instanceof EnterMessage)){
                messages.remove(len - 1);
            }
        }
        else if(message instanceof LeaveMessage){
            int len = messages.size();
            if(len > 0 && (messages.get(len - 1) instanceof LeaveMessage)){
                messages.remove(len - 1);
            }
        }
        else if(message instanceof FollowMessage){
            int len = messages.size();
            if(len > 0 && (messages.get(len - 1) instanceof FollowMessage)){
                messages.remove(len - 1);
            }
        }

        //只保存100条数据
        while (this.messages.size() >= 100){
            // Trimming uses >= before the add so the list ends at 100 at most: with 100 held, one
            // oldest entry is removed and the new one brings it back to 100.
            this.messages.remove(0);
        }

        this.messages.add(message);
        this.notifyDataSetChanged();//通知项更新，会触发getCount方法
    }


    public void addMessages(List<BaseMessage> msgs){
        if(msgs.size() == 0){
            return;
        }
        BaseMessage msg = msgs.get(0);
        int len = messages.size();
        // Only the batch's first message is checked against the stored tail; repeats inside the
        // batch are handled by collapseRepeats. Existing [Chat, Enter] plus batch [Enter, Enter,
        // Leave] drops the stored Enter, collapses the batch to [Enter, Leave], and yields [Chat,
        // Enter, Leave].
        if(msg instanceof EnterMessage && len > 0 && (messages.get(len - 1) instanceof EnterMessage)){
            messages.remove(len - 1);
        }
         else if(msg instanceof LeaveMessage && len > 0 && (messages.get(len - 1) instanceof LeaveMessage)){
            messages.remove(len - 1);
        }
         else if(msg instanceof FollowMessage && len > 0 && (messages.get(len - 1) instanceof FollowMessage)){
            messages.remove(len - 1);
        }

        List<BaseMessage> uniqueMsgs = collapseRepeats(msgs);
        this.messages.addAll(uniqueMsgs);
        //只保存100条数据
        while (this.messages.size() > 100){
            // Trimming happens after the whole batch is appended, so 95 stored plus 10 new removes
            // the 5 oldest to reach 100.
            this.messages.remove(0);
        }
        this.notifyDataSetChanged();//通知项更新，会触发getCount方法
    }

    /**
     * Builds a new list in which each enter, leave or follow message overwrites an immediately
     * preceding message of the same class, keeping the later one.
     */
    private List<BaseMessage> collapseRepeats(List<BaseMessage> messages){
        List<BaseMessage> uniqueMsgs = new ArrayList<>();
        BaseMessage lastMsg  = null;
        for(BaseMessage msg : messages){
            int len = uniqueMsgs.size();
            // A remove is always followed by an add, so once the first message is added the list
            // never empties and lastMsg is the current tail on every later pass.
            if(len > 0){lastMsg = uniqueMsgs.get(len - 1);}
            if(msg instanceof EnterMessage && lastMsg != null && lastMsg instanceof EnterMessage){
                uniqueMsgs.remove(len - 1);
            }
            else if(msg instanceof LeaveMessage && lastMsg != null && lastMsg instanceof LeaveMessage){
                uniqueMsgs.remove(len - 1);
            }
            else if(msg instanceof FollowMessage && lastMsg != null && lastMsg instanceof FollowMessage){
                uniqueMsgs.remove(len - 1);
            }
            uniqueMsgs.add(msg);
        }
        return uniqueMsgs;
    }


    /**
     * Remove all message items..
     */
    public void clear() {
        this.messages.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the oldest messages are trimmed from the
        // front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay within 0 and 1 to match getViewTypeCount and the switches in getView; a type-0
        // message must be a RedPacketMessage or the cast below fails.
        if(messages.get(position).getType() == MessageType.VIEWER_REDPACKET){
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessage msg = this.messages.get(position);
        RedPacketViewHolder holder = null;
        ChatItemViewHolder bHolder = null;
        int type = getItemViewType(position);

        // The list only hands back a convertView of the same view type, so the tag can be cast to
        // the holder class for that type.
        if (convertView == null) {
            switch (type){
                case 0:
                    convertView = inflater.inflate(R.layout.lf_im_red_packet_layout, parent, false);
                    //红包
                    holder = new RedPacketViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    ChatItemView chatItemView = new ChatItemView(this.context);
                    bHolder = new ChatItemViewHolder(chatItemView);
                    convertView = chatItemView;
                    convertView.setTag(bHolder);
                    break;
            }
        }
        else {
            switch (type){
                case 0:
                    holder = (RedPacketViewHolder) convertView.getTag();
                    break;
                case 1:
                    bHolder = (ChatItemViewHolder) convertView.getTag();
                    break;
            }
        }


        switch (type){
            case 0:
                final RedPacketMessage redMsg = (RedPacketMessage)msg;
                holder.nameView.setText("" + (String)redMsg.getContent(String.class));
                // A fresh listener is set on every bind so a reused row clicks through to the
                // message now shown, not the one it held before.
                holder.redLayout.setOnClickListener(new RedPacketClickListener(this, redMsg));
                break;
            case 1:
                // The parent must be a ChatBoxListView; while updates are paused a reused row
                // keeps showing whatever message it last displayed.
                if(!((ChatBoxListView)parent).updatesPaused){
                    bHolder.chatItem.setMessage(msg);
                }
                break;
        }

        return convertView;
    }

    /**
     * Chatting item view cache
     */
    private static final class ChatItemViewHolder {
        private ChatItemView chatItem;

        public ChatItemViewHolder(View base) {
            // The base view passed in must be a ChatItemView, since getView creates type-1 rows
            // that way.
            this.chatItem = (ChatItemView) base;
        }
    }

    /**
     * Red packet item view cache
     */
    private static final class RedPacketViewHolder {
        private TextView nameView;
        private FrameLayout redLayout;

        public RedPacketViewHolder(View base) {
            // Views are looked up once per inflated layout and kept here so rebinding skips
            // findViewById.
            this.nameView = (TextView) base.findViewById(R.id.id_tv_name);
            redLayout = (FrameLayout) base.findViewById(R.id.id_red_layout);
        }
    }
}
