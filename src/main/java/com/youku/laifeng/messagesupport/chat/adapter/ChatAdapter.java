/*
 * Backs a chat ListView with UIMessage rows and puts a placeholder row for the blacklist prompt at
 * the head of a freshly set list. setMessageList resets the list with the placeholder first,
 * addMessageList and addNewMessage append, and addHistoryMessages inserts older messages just
 * after the placeholder. deleteMessage and updateView change matching rows in place, matched by
 * the id in the text extra JSON or by message id, and then refresh. getView chooses a row view
 * through getItemViewType: text messages become ChatRowView rows bound per position, the
 * placeholder becomes a BlackPromptView, and anything else becomes an empty View.
 */
package com.youku.laifeng.messagesupport.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.chat.callback.BlackPromptClickListener;
import com.youku.laifeng.messagesupport.chat.callback.MessageListItemClickListener;
import com.youku.laifeng.messagesupport.chat.model.UIMessage;
import com.youku.laifeng.messagesupport.chat.widget.BlackPromptView;
import com.youku.laifeng.messagesupport.chat.widget.ChatRowView;
import com.youku.laifeng.messagesupport.chat.widget.ChatRowViewText;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {
    private static final String TAG = "ChatAdapter";

    //发送消息
    private static final int MESSAGE_TYPE_SEND_TEXT = 0;
    //接收消息
    private static final int MESSAGE_TYPE_RECE_TEXT = 1;
    //黑名单的显示
    private static final int MESSAGE_TYPE_BLACK_PROMPT = 2;
    //服务端删除
    private static final int MESSAGE_TYPE_DELETE_TEXT = 3;

    private Context mContext;
    /**
     * Created with the adapter, so it is never null; every mutator changes this list and then
     * calls notifyDataSetChanged so the ListView redraws.
     */
    private List<UIMessage> mMessageList = new ArrayList<>();

    //消息列表的item监听
    private MessageListItemClickListener mItemClickListener = null;
    //黑名单提示类型 item监听
    private BlackPromptClickListener mBlackPromptClickListener = null;

    public ChatAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置消息列表的点击事件
     *
     * @param itemClickListener
     */
    public void setMessageItemClickListener(MessageListItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 设置黑名单提示类型点击事件
     *
     * @param itemClickListener
     */
    public void setBlackPromptClickListener(BlackPromptClickListener itemClickListener) {
        mBlackPromptClickListener = itemClickListener;
    }

    /**
     * Clears the friend-auth flag on every row, the placeholder included, and redraws once.
     */
    public void updateIMAuthFriendFalse() {
        for (UIMessage uiMessage : mMessageList) {
            uiMessage.setImAuthFriend(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取最后自己发出的消息
     *
     * @return
     */
    public UIMessage getLastSentMessage() {
        // Only the final row is checked: for rows [a received, b sent, c received] the result is
        // null even though b was sent.
        if (mMessageList != null && mMessageList.size() > 0) {
            UIMessage uiMessage = mMessageList.get(getCount() - 1);
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                return uiMessage;
            }
        }
        return null;
    }

    /**
     * 设置消息列表数据
     *
     * @param list
     */
    public void setMessageList(List<UIMessage> list) {
        // The old rows are dropped first, so the placeholder always ends up at index 0, followed
        // by the given list in its order; addNewMessage triggers one extra refresh before the list
        // is filled.
        mMessageList.clear();

        //开始插入一个虚拟的消息,黑名单的样式显示
        UIMessage uiMessage = new UIMessage();
        uiMessage.setType(MESSAGE_TYPE_BLACK_PROMPT);
        addNewMessage(uiMessage);

        mMessageList.addAll(list);      //添加

        notifyDataSetChanged();
    }

    /**
     * 追加消息列表内容
     *
     * @param list
     */
    public void addMessageList(List<UIMessage> list) {
        mMessageList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加一条新消息
     *
     * @param msg
     */
    public void addNewMessage(UIMessage msg) {
        mMessageList.add(msg);
        notifyDataSetChanged();
    }

    /**
     * 删除一条消息
     *
     * @param msg
     */
    public void deleteMessage(UIMessage msg) {
        if (msg == null) {
            return;
        }
        boolean isFound = false;

        // Expects msg to carry a TextMessage whose extra is a JSON object; its "id" field
        // identifies the server-side message.
        TextMessage content = (TextMessage) msg.getContent();
        String json = content.getExtra();
        Map<String, Object> jsonMap = (Map<String, Object>) JSON.parse(json);
        Number msgOnlyId = (Number) jsonMap.get("id");
        // A message without an id in its extra cannot be matched, so nothing changes and no
        // refresh happens.
        if (msgOnlyId == null) {
            return;
        }

        for (UIMessage uiMessage : mMessageList) {          //遍历一下所有消息
            // Rows without text content, such as the prompt placeholder, are skipped.
            if (!(uiMessage.getContent() instanceof TextMessage)) {
                continue;
            }
            content = (TextMessage) uiMessage.getContent();
            json = content.getExtra();
            jsonMap = (Map<String, Object>) JSON.parse(json);
            if (jsonMap == null) {
                continue;
            }

            Number rowId = (Number) jsonMap.get("id");
            // Ids are compared as long values because the JSON parser may return an Integer or a
            // Long for the same number, depending on its size.
            if (rowId != null && rowId.longValue() == msgOnlyId.longValue()) {
                jsonMap.put("messageType", 7);      //如果id相等,则修改为其它的type进行显示,表示此消息以失效
                content.setExtra(JSON.toJSONString(jsonMap));
                uiMessage.setContent(content);
                isFound = true;
                // Stops at the first match, so only one row is marked even if several rows share
                // the id.
                break;
            }
        }

        if (isFound) {
            notifyDataSetChanged();     //更新
        }
    }

    public void addHistoryMessages(List<UIMessage> messages) {
        // Defaults to 0, which is used when the list is empty or holds only placeholder rows.
        int feedPosition = 0;
        // With rows [prompt, a, b], index 0 is skipped and the loop stops at 1, so the history
        // lands between the prompt and a. With only [prompt], the loop ends with feedPosition 0
        // and the history goes before the prompt.
        for (int i = 0, len = this.getCount(); i < len; i++) {      //遍历所有消息
            UIMessage uiMessage = (UIMessage) getItem(i);   //得到每一个消息
            //跳过黑名单的显示,遇到第一条其它消息就结束该循环
            if (uiMessage == null || MESSAGE_TYPE_BLACK_PROMPT == uiMessage.getType()) {
                continue;
            }
            feedPosition = i;
            break;
        }

        mMessageList.addAll(feedPosition, messages);
        notifyDataSetChanged();
    }

    /**
     * 消息发送的更新
     *
     * @param result
     */
    public void updateView(IM_Events.IM_Message_Send_Result result) {
        LogUtil.i(TAG, "updateView>>>>message id = " + result.messageId);
        LogUtil.i(TAG, "updateView>>>>message code = " + result.code);
        // Every row whose message id equals the result's id is updated, because the loop does not
        // stop at the first match.
        for (int i = 0; i < mMessageList.size(); i++) {
            if (mMessageList.get(i).getMessageId() == result.messageId) {
                UIMessage msg = mMessageList.get(i);
                // Code 0 marks the row sent. Codes 1 to 8 mark it failed with a fixed display
                // text, and code 9 marks it failed with the text carried in the result. Any other
                // code leaves the sent status and the text unchanged.
                if (result.code == 0) {
                    msg.setSentStatus(Message.SentStatus.SENT);
                } else if (result.code == 1) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("发送失败");
                } else if (result.code == 2) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("消息不能为空");
                } else if (result.code == 3) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("您已被封禁,暂时不能发私信~");
                } else if (result.code == 4) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("您已被对方拉黑~");
                } else if (result.code == 5) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("发送失败，对方设置仅接受TA关注者私聊");
                } else if (result.code == 6) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("消息被过滤");
                } else if (result.code == 7) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("您还没有绑定认证手机，马上认证");
                } else if (result.code == 8) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText("您已将对方拉黑");
                } else if (result.code == 9) {
                    msg.setSentStatus(Message.SentStatus.FAILED);
                    msg.setResultText(result.resultText);
                }
                // The code and the friend-auth flag are stored on each matched row whatever the
                // code.
                msg.setResultCode(result.code);
                msg.setImAuthFriend(result.imAuthFriend);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mMessageList == null || mMessageList.size() <= position) {
            return 0;
        }
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted ahead, as
        // addHistoryMessages does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage uiMessage = (UIMessage) getItem(position);
        int type = getItemViewType(position);
        View view = convertView;
        // convertView is null the first time a slot is filled; ListView only passes back a
        // recycled view of the same type, so the reuse branch can cast to ChatRowView for text
        // types.
        if (view == null) {
            if (type == MESSAGE_TYPE_SEND_TEXT || type == MESSAGE_TYPE_RECE_TEXT) {
                // After creation, the row is also bound through setUpView with the click listener
                // and position, the same call used when a view is reused.
                view = createRowView(mContext, uiMessage, position);
                if (view != null) {
                    ((ChatRowView) view).setUpView(uiMessage, mItemClickListener, position);
                }
            } else if (type == MESSAGE_TYPE_BLACK_PROMPT) {
                view = new BlackPromptView(mContext, mBlackPromptClickListener);
            } else {
                // Rows of any other type, including -1, get an empty View. ListView does not
                // recycle views of type -1 (ITEM_VIEW_TYPE_IGNORE), so this branch runs for such
                // rows each time.
                view = new View(mContext);
            }
        } else {
            // A recycled BlackPromptView is returned unchanged, since it is built only from the
            // context and the prompt listener and holds nothing per position.
            if (type == MESSAGE_TYPE_SEND_TEXT || type == MESSAGE_TYPE_RECE_TEXT) {
                ChatRowView chatRowView = ((ChatRowView) view);
                chatRowView.setUpView(uiMessage, mItemClickListener, position);
            }
        }

        return view;
    }

    /**
     * 创建多类型行视图
     *
     * @param context
     * @param message
     * @param position
     * @return
     */
    private ChatRowView createRowView(Context context, UIMessage message, int position) {
        MessageContent content = message.getContent();
        // Only TextMessage content gets a row view, a ChatRowViewText that also receives this
        // adapter.
        if (content instanceof TextMessage) {
            ChatRowView chatRowView = new ChatRowViewText(context, message, position, this);
            return chatRowView;
        }
        return null;
    }

    /**
     * 多类型返回
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        UIMessage message = (UIMessage) getItem(position);
        if (message == null) {
            return -1;
        } else if (message.getType() == 1) {
            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    return MESSAGE_TYPE_RECE_TEXT;
                } else {
                    return MESSAGE_TYPE_SEND_TEXT;
                }
            }
        } else if (message.getType() == MESSAGE_TYPE_BLACK_PROMPT) {
            return MESSAGE_TYPE_BLACK_PROMPT;
        }
        // Everything else, including type 1 rows without text content, maps to -1.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycle pools from this count, so any non-negative view type must
        // stay within 0 to 3, matching the four MESSAGE_TYPE constants.
        return 4;
    }
}
