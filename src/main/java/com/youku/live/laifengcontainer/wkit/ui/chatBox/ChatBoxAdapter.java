/*
 * Keeps a capped, in-memory list of chat messages and turns each one into a list row. Messages
 * arrive through addMessage or addMessages. Both first collapse runs of enter, grab-red-packet and
 * red-packet messages so only the newest of a run remains, then drop the oldest entries to hold
 * the list at 100. getView builds one of two row kinds: an inflated red-packet row whose tap posts
 * a request event, or a ChatItemView that gets the message plus the screen mode, group name,
 * simple and aplus settings stored by the setters. Each change to the list ends in
 * notifyDataSetChanged so the attached list redraws.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.imareawidget.ImAreaEvents;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.Message;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.EnterMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.RedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ViewerRedPacketMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatBoxAdapter extends BaseAdapter {
    /**
     * While this static field holds an IpChange, each method other than the constructor passes its
     * signature string and arguments to ipc$dispatch and returns that result instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    private String groupName;
    /**
     * Pushed to each ChatItemView on every bind; setAplus also calls notifyDataSetChanged, so
     * visible rows pick the new value up at once.
     */
    private boolean isAplus;
    /**
     * Set together with isFullScreen by setScreenMode and forwarded with it to each ChatItemView.
     * setScreenMode does not refresh, so both take effect as rows are next bound.
     */
    private boolean isChange;
    private boolean isFullScreen;
    /**
     * Holds messages oldest first; the add methods keep it at no more than 100 entries, and
     * getItem and getView index into it directly.
     */
    private List<Message> mMessages;
    /**
     * These match the literals getItemViewType returns (0 for viewer red packets, 1 otherwise) and
     * the 2 from getViewTypeCount; ListView requires view types from 0 to count minus 1.
     */
    public static final int TYPE_SEND_RED_PACKET = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_COUNT = 2;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Passed to ChatItemView.setMessage on every bind and read only there.
     */
    private boolean isSimple = false;

    /**
     * Cached as the tag of an inflated red-packet row, so recycled rows skip the findViewById
     * lookups.
     */
    public static final class ViewHolderSendRedPacket {
        public static transient volatile IpChange $ipChange;
        private TextView textViewName;
        private FrameLayout redLayout = null;

        public ViewHolderSendRedPacket(View view) {
            this.textViewName = (TextView) view.findViewById(R.id.lf_id_tv_name);
            this.redLayout = (FrameLayout) view.findViewById(R.id.lf_id_red_layout);
        }
    }

    /**
     * The row view itself is the ChatItemView, so this holder only keeps a typed reference to it.
     */
    public static final class ViewHolderOther {
        public static transient volatile IpChange $ipChange;
        private ChatItemView chatItemView;

        public ViewHolderOther(View view) {
            this.chatItemView = null;
            this.chatItemView = (ChatItemView) view;
        }
    }

    public ChatBoxAdapter(Context context) {
        this.mContext = context;
        this.mMessages = new ArrayList();
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setScreenMode(boolean isFullScreen, boolean isChange) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isFullScreen = isFullScreen;
            this.isChange = isChange;
            return;
        }
        ipChange.ipc$dispatch("setScreenMode.(ZZ)V", new Object[]{this, new Boolean(isFullScreen), new Boolean(isChange)});
    }

    public void addMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addMessage.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)V", new Object[]{this, message});
            return;
        }
        // Only the tail is checked. An enter message replaces a trailing enter message, and the
        // same goes for grab-red-packet and red-packet messages; other kinds just append.
        if (message instanceof EnterMessage) {
            int size = this.mMessages.size();
            if (size > 0 && (this.mMessages.get(size - 1) instanceof EnterMessage)) {
                this.mMessages.remove(size - 1);
            }
        } else if (message instanceof GrabRedPacketMessage) {
            int size = this.mMessages.size();
            if (size > 0 && (this.mMessages.get(size - 1) instanceof GrabRedPacketMessage)) {
                this.mMessages.remove(size - 1);
            }
        } else if (message instanceof RedPacketMessage) {
            int size = this.mMessages.size();
            if (size > 0 && (this.mMessages.get(size - 1) instanceof RedPacketMessage)) {
                this.mMessages.remove(size - 1);
            }
        }
        // Trimming before the append with >= leaves room for the new message: 100 stored messages
        // drop to 99, and the add brings the count back to 100.
        while (this.mMessages.size() >= 100) {
            this.mMessages.remove(0);
        }
        this.mMessages.add(message);
        notifyDataSetChanged();
    }

    public void addMessages(List<Message> messages) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addMessages.(Ljava/util/List;)V", new Object[]{this, messages});
            return;
        }
        // An empty batch changes nothing and triggers no refresh.
        int size = messages.size();
        if (size != 0) {
            // Only the first message of the batch is compared with the current tail; runs inside
            // the batch are collapsed by dealWithEnterMessages. Example: a list ending in an enter
            // message plus the batch [enter A, enter B, chat] ends as the older messages followed
            // by enter B and chat.
            Message message = messages.get(0);
            int currentSize = this.mMessages.size();
            if ((message instanceof EnterMessage) && currentSize > 0 && (this.mMessages.get(currentSize - 1) instanceof EnterMessage)) {
                this.mMessages.remove(currentSize - 1);
            } else if ((message instanceof GrabRedPacketMessage) && currentSize > 0 && (this.mMessages.get(currentSize - 1) instanceof GrabRedPacketMessage)) {
                this.mMessages.remove(currentSize - 1);
            } else if ((message instanceof RedPacketMessage) && currentSize > 0 && (this.mMessages.get(currentSize - 1) instanceof RedPacketMessage)) {
                this.mMessages.remove(currentSize - 1);
            }
            List<Message> dealWithEnterMessages = dealWithEnterMessages(messages);
            this.mMessages.addAll(dealWithEnterMessages);
            // Trimming runs after the append and leaves at most 100 messages, as addMessage
            // does.
            while (this.mMessages.size() > 100) {
                this.mMessages.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    // Keeps only the last of consecutive messages of the same collapsible kind
    private List<Message> dealWithEnterMessages(List<Message> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("dealWithEnterMessages.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, list});
        }
        // Builds a new list and leaves the input untouched. A message of the same collapsible kind
        // as the last kept one replaces it, so [enter, enter, chat, enter] becomes [enter, chat,
        // enter].
        ArrayList result = new ArrayList();
        Message previous = null;
        for (Message current : list) {
            int size = result.size();
            if (size > 0) {
                // previous is null only on the first pass, because every pass adds one entry to
                // result.
                previous = (Message) result.get(size - 1);
            }
            if ((current instanceof EnterMessage) && previous != null && (previous instanceof EnterMessage)) {
                result.remove(size - 1);
            } else if ((current instanceof GrabRedPacketMessage) && previous != null && (previous instanceof GrabRedPacketMessage)) {
                result.remove(size - 1);
            } else if ((current instanceof RedPacketMessage) && previous != null && (previous instanceof RedPacketMessage)) {
                result.remove(size - 1);
            }
            result.add(current);
        }
        return result;
    }

    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mMessages.clear();
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("clearAll.()V", new Object[]{this});
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mMessages.size() : ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    }

    @Override
    public Object getItem(int position) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mMessages.get(position) : ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, new Integer(position)});
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        // Row ids are plain positions, so they shift whenever older messages are trimmed or
        // removed.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? position : ((Number) ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
    }

    @Override
    public int getViewTypeCount() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? 2 : ((Number) ipChange.ipc$dispatch("getViewTypeCount.()I", new Object[]{this})).intValue();
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        }
        // A null list or an out-of-range position falls back to 1, the ChatItemView kind, instead
        // of throwing.
        if (this.mMessages == null || this.mMessages.size() <= position || this.mMessages.get(position).getType() != MessageType.VIEWER_REDPACKET) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        }
        // When there is no message at this position, the recycled view is returned unchanged, and
        // it may be null.
        if (this.mMessages == null || this.mMessages.size() <= 0 || this.mMessages.size() <= position) {
            return convertView;
        }
        Message message = this.mMessages.get(position);
        int itemViewType = getItemViewType(position);
        ViewHolderSendRedPacket redPacketHolder = null;
        ViewHolderOther otherHolder = null;
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = this.mInflater.inflate(R.layout.lfcontainer_im_red_packet_layout, parent, false);
                    redPacketHolder = new ViewHolderSendRedPacket(convertView);
                    convertView.setTag(redPacketHolder);
                    break;
                case 1:
                    convertView = new ChatItemView(this.mContext);
                    otherHolder = new ViewHolderOther(convertView);
                    convertView.setTag(otherHolder);
                    break;
                default:
                    break;
            }
        } else {
            // ListView hands back only a convertView of the same view type, so the tag is the
            // holder created for this type above.
            switch (itemViewType) {
                case 0:
                    redPacketHolder = (ViewHolderSendRedPacket) convertView.getTag();
                    break;
                case 1:
                    otherHolder = (ViewHolderOther) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (itemViewType) {
            case 0:
                final ViewerRedPacketMessage redPacketMessage = (ViewerRedPacketMessage) message;
                // Concatenating with an empty string shows "null" when the content is null.
                redPacketHolder.textViewName.setText("" + redPacketMessage.getContent(String.class));
                // A new listener replaces the old one on every bind, so a recycled row always
                // requests the red packet it now shows.
                redPacketHolder.redLayout.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        } else if (!NetWorkUtil.isNetworkConnected(ChatBoxAdapter.this.mContext)) {
                            ToastUtil.showToast(ChatBoxAdapter.this.mContext, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        } else {
                            EventBus.getDefault().post(new ImAreaEvents.RequestRedPacketEvent(redPacketMessage.id));
                        }
                    }
                });
                break;
            case 1:
                // The parent must be a ChatBoxListView or the cast fails. While it reports
                // isOnMeasure, the row is returned without new content, so a measuring pass reuses
                // whatever the recycled view last showed.
                if (!((ChatBoxListView) parent).isOnMeasure) {
                    otherHolder.chatItemView.setScreenMode(this.isFullScreen, this.isChange, position, this.groupName);
                    otherHolder.chatItemView.setMessage(message, this.isSimple);
                }
                break;
            default:
                break;
        }
        // Runs after the switch, so aplus reaches ChatItemView rows even when binding was skipped
        // during measuring.
        if (otherHolder != null && otherHolder.chatItemView != null) {
            otherHolder.chatItemView.setAplus(this.isAplus);
        }
        return convertView;
    }

    public void setAplus(boolean isAplus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isAplus = isAplus;
            notifyDataSetChanged();
            return;
        }
        ipChange.ipc$dispatch("setAplus.(Z)V", new Object[]{this, new Boolean(isAplus)});
    }

    public void setSimple(boolean isSimple) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isSimple = isSimple;
        } else {
            ipChange.ipc$dispatch("setSimple.(Z)V", new Object[]{this, new Boolean(isSimple)});
        }
    }

    /**
     * Removes the message at the given position; positions at or beyond the list size are ignored
     * and cause no refresh.
     */
    public void removeAttentionBtn(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMessages != null && this.mMessages.size() > position) {
                this.mMessages.remove(position);
                notifyDataSetChanged();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("removeAttentionBtn.(I)V", new Object[]{this, new Integer(position)});
    }

    public void setTrueLoveGroupName(String groupName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.groupName = groupName;
        } else {
            ipChange.ipc$dispatch("setTrueLoveGroupName.(Ljava/lang/String;)V", new Object[]{this, groupName});
        }
    }
}
