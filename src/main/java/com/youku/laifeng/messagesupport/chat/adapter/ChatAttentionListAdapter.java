package com.youku.laifeng.messagesupport.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.usercontent.adapter.ListAdapter;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Conversation list where each row is drawn from the conversation's latest message.
 */
public class ChatAttentionListAdapter extends ListAdapter<Conversation> {
    /**
     * One holder field is shared by all rows and reassigned on every getView call.
     */
    private ViewHolder holder = null;

    public ChatAttentionListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lf_adapter_item_chatattention, parent, false);
            holder = new ViewHolder();
            holder.mRoot = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.mLayoutUserData = (RelativeLayout) convertView.findViewById(R.id.user_avatar_layout);
            holder.mAvatarImageView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.mChatNewMessageTextView = (TextView) convertView.findViewById(R.id.textChatNewMessage);
            holder.mFailureMessageImageView = (ImageView) convertView.findViewById(R.id.failure_message);
            holder.mTextUserName = (TextView) convertView.findViewById(R.id.user_name);
            holder.mTextAutograph = (TextView) convertView.findViewById(R.id.user_autograph);
            holder.mTextChatTime = (TextView) convertView.findViewById(R.id.chat_time);
            holder.mImageOfficial = (ImageView) convertView.findViewById(R.id.official_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Conversation entity = getEntity(position);

        // Rows with no conversation or no latest message are returned untouched, so a recycled
        // view keeps the content of the row it last showed.
        if(entity != null && entity.getLatestMessage() != null) {

            //判断是否是超管
            String extra = ((TextMessage)entity.getLatestMessage()).getExtra();
            if(!Utils.isNull(extra)) {
                JSONObject jsonObject = JSONObject.parseObject(extra);
                boolean isSuperManager = jsonObject.getBooleanValue("isSuperManager");
                if(isSuperManager){
                    holder.mImageOfficial.setVisibility(View.VISIBLE);
                }else{
                    holder.mImageOfficial.setVisibility(View.GONE);
                }
            } else {
                holder.mImageOfficial.setVisibility(View.GONE);
            }
            if (entity.getLatestMessage().getUserInfo() != null) {
                ImageLoader.getInstance().displayImage(entity.getLatestMessage().getUserInfo().getPortraitUri() != null ? entity.getLatestMessage().getUserInfo().getPortraitUri().toString() : "", holder.mAvatarImageView, LFImageLoaderTools.getInstance().getRectOption());
                holder.mTextUserName.setText(entity.getLatestMessage().getUserInfo().getName());
            } else {
                // Without user info, the avatar and name are cleared so a recycled row does not
                // show the previous user.
                holder.mAvatarImageView.setImageURI(null);
                holder.mTextUserName.setText("");
            }
            holder.mTextAutograph.setText(((TextMessage)entity.getLatestMessage()).getContent());
            holder.mTextChatTime.setText(DateUtils.getTimeString(entity.getSentTime()));

            // Unread counts from 1 to 9 get wrap-content size and 5dp side padding. Counts from 10
            // to 99 keep the current params. Counts above 99 show "99+", so 150 reads "99+".
            if (entity.getUnreadMessageCount() > 0) {
                holder.mChatNewMessageTextView.setText(String.valueOf(entity.getUnreadMessageCount()));
                if (entity.getUnreadMessageCount() < 10) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mChatNewMessageTextView.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.mChatNewMessageTextView.setPadding(Utils.DpToPx(5), 0, Utils.DpToPx(5), Utils.DpToPx(2));
                    holder.mChatNewMessageTextView.setLayoutParams(params);
                } else if (entity.getUnreadMessageCount() > 99) {
                    holder.mChatNewMessageTextView.setText("99+");
                }
                holder.mChatNewMessageTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mChatNewMessageTextView.setVisibility(View.GONE);
            }
            if (entity.getSentStatus() == Message.SentStatus.FAILED) {
                holder.mFailureMessageImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mFailureMessageImageView.setVisibility(View.GONE);
            }
            // Padding is set on both branches because rows are recycled between the last and other
            // positions.
            if(position == (getCount()-1)){         //最后的item 不需要下边距
                holder.mRoot.setPadding(0,0,0,0);
            }else{
                holder.mRoot.setPadding(0,0,0,UIUtil.dip2px(6));
            }

        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout mRoot;                   //整个根布局
        RelativeLayout mLayoutUserData;         //头像的层
        ImageView mAvatarImageView;             //头像
        TextView mChatNewMessageTextView;       //新消息提示红点
        ImageView mFailureMessageImageView;     //失败消息的显示
        TextView mTextUserName;
        TextView mTextAutograph;
        TextView mTextChatTime;
        View mDividerView;
        ImageView mImageOfficial;
    }
}
