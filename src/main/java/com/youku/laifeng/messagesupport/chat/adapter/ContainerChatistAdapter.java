package com.youku.laifeng.messagesupport.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatListItem;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatUserInfo;
import com.youku.laifeng.usercontent.adapter.ListAdapter;

/**
 * The private chats listed in a live room: partner's face and name, last message, time and unread count; the room's
 * anchor is marked.
 */
public class ContainerChatistAdapter extends ListAdapter<LFChatListItem> {
    private String mActorId;

    public ContainerChatistAdapter(Context context) {
        super(context);
    }

    public void setRoomUserInfo(String actorId) {
        mActorId = actorId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lf_adapter_item_chatattention, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LFChatListItem item = getEntity(position);
        if (item != null) {
            LFChatUserInfo userInfo = item.getUserInfo();
            ImageLoader.getInstance().displayImage(userInfo == null ? null : userInfo.getIcon(), holder.avatar,
                    LFImageLoaderTools.getInstance().getRectOption());
            holder.name.setText(userInfo == null ? "" : userInfo.getName());
            holder.content.setText(item.getLastChatContent());
            holder.time.setText(DateUtils.getTimeString(item.getLastMsgSendTime()));
            int unread = item.getUnreadNum();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            boolean isActor = userInfo != null && mActorId != null && mActorId.equals(userInfo.getId());
            holder.official.setVisibility(isActor ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;
        final ImageView official;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.user_avatar);
            name = (TextView) view.findViewById(R.id.user_name);
            content = (TextView) view.findViewById(R.id.user_autograph);
            time = (TextView) view.findViewById(R.id.chat_time);
            unread = (TextView) view.findViewById(R.id.textChatNewMessage);
            official = (ImageView) view.findViewById(R.id.official_imageview);
        }
    }
}
