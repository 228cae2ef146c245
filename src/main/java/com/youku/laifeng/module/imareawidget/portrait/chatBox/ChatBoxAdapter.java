/*
 * List adapter for the portrait chat box that keeps at most ChatBoxConstant.LIMIT_MESSAGE_NUMBER
 * messages in arrival order, dropping the oldest first. Both add paths collapse runs of enter,
 * grab-red-packet and red-packet messages, so only the newest message of a consecutive run of one
 * kind stays. Rows come in two view types. Viewer red packet messages use an inflated layout whose
 * tap posts a red packet request. Every other message is drawn by a ChatItemView, with the
 * isSimple and isAplus flags passed through.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.imareawidget.ImAreaEvents;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.EnterMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.RedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ViewerRedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBoxListView;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatBoxAdapter extends BaseAdapter {

    /**
     * View type ids; getItemViewType must return values below TYPE_COUNT, as BaseAdapter requires.
     */
    public static final int TYPE_SEND_RED_PACKET = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_COUNT = 2;

    private Context mContext;
    /**
     * 消息列表
     */
    private List<Message> mMessages;

    private LayoutInflater mInflater;
    /**
     * Passed to ChatItemView.setMessage on each bind; setSimple changes it without a refresh, so
     * visible rows pick it up on their next rebind.
     */
    private boolean isSimple = false;

    private boolean isAplus = false;

    public ChatBoxAdapter(Context context) {
        mContext = context;
        mMessages = new ArrayList<Message>();
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * If the new message and the current last one are both enter, both grab-red-packet or both
     * red-packet messages, the last one is replaced. Example: [Chat, Enter A] plus Enter B gives
     * [Chat, Enter B].
     */
    public void addMessage(Message message) {

        if (message instanceof EnterMessage) {
            int size = mMessages.size();
            if (size > 0 && mMessages.get(size - 1) instanceof EnterMessage) {
                mMessages.remove(size - 1);
            }
        } else if (message instanceof GrabRedPacketMessage) {
            int size = mMessages.size();
            if (size > 0 && mMessages.get(size - 1) instanceof GrabRedPacketMessage) {
                mMessages.remove(size - 1);
            }
        } else if (message instanceof RedPacketMessage) {
            int size = mMessages.size();
            if (size > 0 && mMessages.get(size - 1) instanceof RedPacketMessage) {
                mMessages.remove(size - 1);
            }
        }

        // Trims to one below the limit before adding, so the list holds at most 100 messages after
        // the add.
        while (mMessages.size() >= ChatBoxConstant.LIMIT_MESSAGE_NUMBER) {
            mMessages.remove(0);  // 确保adapter大小永远是100
        }
        mMessages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Only the first incoming message is checked against the last stored one; runs inside the
     * batch are collapsed by dealWithEnterMessages. Example: stored [..., Enter A] plus [Enter B,
     * Enter C, Chat D] removes A and appends [Enter C, Chat D]. An empty list returns without a
     * refresh.
     */
    public void addMessages(List<Message> messages) {
        if (messages.size() == 0)
            return;

        Message firstMessage = messages.get(0);
        int size = mMessages.size();

        // 将上一次的进场消息覆盖掉
        if (firstMessage instanceof EnterMessage && size > 0 && mMessages.get(size - 1) instanceof EnterMessage)
            mMessages.remove(size - 1);
        else if (firstMessage instanceof GrabRedPacketMessage && size > 0 && mMessages.get(size - 1) instanceof GrabRedPacketMessage)
            mMessages.remove(size - 1);
        else if (firstMessage instanceof RedPacketMessage && size > 0 && mMessages.get(size - 1) instanceof RedPacketMessage)
            mMessages.remove(size - 1);

        messages = dealWithEnterMessages(messages);

        // 如果此时messages数量超过了100
        mMessages.addAll(messages);
        // Trimming runs after addAll and leaves at most 100 items. For example, 90 + 20 = 110
        // drops the 10 oldest.
        while (mMessages.size() > ChatBoxConstant.LIMIT_MESSAGE_NUMBER) {
            mMessages.remove(0);
        }
        notifyDataSetChanged();

    }

    /**
     * Builds a new list in which each message replaces the previous one when both share one of the
     * three collapsed kinds, so [Enter, Enter, Grab, Grab, Chat] becomes [Enter, Grab, Chat]; the
     * input list is only read.
     */
    private List<Message> dealWithEnterMessages(List<Message> messages) {
        List<Message> newMessages = new ArrayList<Message>();
        Message last = null;
        for (Message msg : messages) {
            int size = newMessages.size();
            if (size > 0) {
                last = newMessages.get(size - 1);
            }

            if (msg instanceof EnterMessage && last != null && last instanceof EnterMessage) {
                //如果这条是进场，前一条也是进场的话，移除前一条进场
                newMessages.remove(size - 1);
            } else if (msg instanceof GrabRedPacketMessage && last != null && last instanceof GrabRedPacketMessage) {
                newMessages.remove(size - 1);
            } else if (msg instanceof RedPacketMessage && last != null && last instanceof RedPacketMessage) {
                newMessages.remove(size - 1);
            }

            newMessages.add(msg);
        }

        return newMessages;
    }

    public void clearAll() {
        mMessages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when old messages are trimmed from the front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only VIEWER_REDPACKET messages get the red packet row, and getView casts those to
        // ViewerRedPacketMessage.
        return mMessages.get(position).getType() == MessageType.VIEWER_REDPACKET ? TYPE_SEND_RED_PACKET : TYPE_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = mMessages.get(position);

        ViewHolderOther viewHolderOther = null;
        ViewHolderSendRedPacket viewHolderSendRedPacket = null;

        int viewType = getItemViewType(position);
        // New rows are built and tagged with their holder; recycled rows reuse the holder from the
        // tag, since ListView only hands back views of the matching view type.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_SEND_RED_PACKET:
                    convertView = mInflater.inflate(R.layout.lf_im_red_packet_layout, parent, false);
                    viewHolderSendRedPacket = new ViewHolderSendRedPacket(convertView);
                    convertView.setTag(viewHolderSendRedPacket);

                    break;
                case TYPE_OTHER:
                    convertView = new ChatItemView(mContext);
                    viewHolderOther = new ViewHolderOther(convertView);
                    convertView.setTag(viewHolderOther);
                    break;
                default:
                    break;
            }
        } else {
            switch (viewType) {
                case TYPE_SEND_RED_PACKET:

                    viewHolderSendRedPacket = (ViewHolderSendRedPacket) convertView.getTag();

                    break;
                case TYPE_OTHER:
                    viewHolderOther = (ViewHolderOther) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (viewType) {
            case TYPE_SEND_RED_PACKET:

                //拿到数据
                final ViewerRedPacketMessage redPacketMessage = (ViewerRedPacketMessage) message;
                // 显示

                viewHolderSendRedPacket.textViewName.setText(redPacketMessage.getContent(String.class) + "");


                // The listener is set again on every bind so a recycled row requests the current
                // message's id. With no network it only shows a toast; otherwise it posts the
                // request on EventBus.
                viewHolderSendRedPacket.redLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
                        } else {
                            EventBus.getDefault().post(new ImAreaEvents.RequestRedPacketEvent(redPacketMessage.id));
                        }

                    }
                });

                break;
            case TYPE_OTHER:
                // The parent must be a ChatBoxListView or the cast throws; while it reports
                // isOnMeasure the message is not bound, so measuring passes skip the content
                // update.
                if (!((ChatBoxListView) parent).isOnMeasure) {
                    viewHolderOther.chatItemView.setMessage(message, isSimple);
                }
                break;
            default:
                break;
        }

        // Applied on every bind of an other-type row, so a change made through setAplus reaches
        // visible rows after its refresh.
        if (viewHolderOther != null && viewHolderOther.chatItemView != null) {
            viewHolderOther.chatItemView.setAplus(isAplus);
        }

        return convertView;
    }


    public void setAplus(boolean aplus) {
        isAplus = aplus;
        notifyDataSetChanged();
    }

    /**
     * 抽离出来的其他ViewHolder
     */
    private final static class ViewHolderOther {
        /**
         * The row view itself is the ChatItemView, so the holder only keeps the cast reference.
         */
        private ChatItemView chatItemView;

        public ViewHolderOther(View view) {
            chatItemView = (ChatItemView) view;
        }
    }

    private final static class ViewHolderSendRedPacket {
        private TextView textViewName;
        private FrameLayout redLayout;

        public ViewHolderSendRedPacket(View view) {
            textViewName = (TextView) view.findViewById(R.id.lf_id_tv_name);
            redLayout = (FrameLayout) view.findViewById(R.id.lf_id_red_layout);
        }

    }

    public void setSimple(boolean isSimple) {
        this.isSimple = isSimple;
    }


}
