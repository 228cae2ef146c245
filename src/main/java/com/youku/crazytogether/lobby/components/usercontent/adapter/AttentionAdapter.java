/*
 * Binds user rows from a list of public-number wrappers, reading the MyAttention inside each.
 * getView looks up the row views on every call, then fills avatar, name and a line of text. It
 * wires the follow button, the row and, for types 0 and 1, the avatar to send, which posts a
 * Message to the screen's handler with the row position in arg1. The type is fixed at construction
 * and picks the message codes and whether the follow button shows.
 */
package com.youku.crazytogether.lobby.components.usercontent.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyAttention;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyPublicNumberAttention;
import com.youku.crazytogether.lobby.components.usercontent.image.AvatarImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The user rows of the follow list (type 1), the visit history (type 0) and the public-number
 * list (type -1). Taps go to the screen's handler:
 * types 0 and 1: what 1 row (obj the MyAttention, arg1 the row), what 2 follow (obj the user id as
 * a Long, arg1 the row), what 3 avatar (obj the MyAttention);
 * type -1: what 3 row (obj the MyAttention, arg1 the row), and the follow button sends the
 * relation as what (0 follow, 1 or 2 unfollow; obj the user id as a Long, arg1 the row).
 */
public class AttentionAdapter extends BaseAdapter {

    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_ATTENTION = 1;
    public static final int TYPE_PUBLIC_NUMBER = -1;

    protected final Context mContext;
    protected final Handler mHandler;
    /**
     * The three-argument constructor passes 0 here.
     */
    protected final long mUserId;
    protected final int mType;
    private final List<MyPublicNumberAttention> mData = new ArrayList<>();

    public AttentionAdapter(Context context, Handler handler, int type) {
        this(context, handler, 0, type);
    }

    public AttentionAdapter(Context context, Handler handler, long userId, int type) {
        mContext = context;
        mHandler = handler;
        mUserId = userId;
        mType = type;
    }

    /**
     * Replaces the rows with a copy of data, null meaning none; the list shows them once
     * notifyDataSetChanged is called.
     */
    public void setData(List<MyPublicNumberAttention> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_item_uc_attention_user, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.lf_uc_attention_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.lf_uc_attention_name);
        TextView desc = (TextView) convertView.findViewById(R.id.lf_uc_attention_desc);
        Button follow = (Button) convertView.findViewById(R.id.lf_uc_attention_follow);

        final MyAttention attention = mData.get(position).myAttention;
        // A wrapper without a user blanks the row and clears every listener, since a recycled view
        // would otherwise keep the previous row's taps.
        if (attention == null) {
            avatar.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            name.setText(null);
            desc.setText(null);
            follow.setVisibility(View.GONE);
            follow.setOnClickListener(null);
            avatar.setOnClickListener(null);
            convertView.setOnClickListener(null);
            return convertView;
        }
        AvatarImageLoader.getInstance().displayImage(attention.getFaceUrl(), avatar, R.drawable.lf_bg_user_pager_avatar_default);
        name.setText(attention.getNickName());
        // With state 1 and a non-empty show title, the title is shown; otherwise the sign is. E.g.
        // state 0 shows the sign even when a title exists.
        desc.setText(attention.getState() == 1 && !TextUtils.isEmpty(attention.getShowTitle())
                ? attention.getShowTitle() : attention.getSign());

        // Public-number rows always show the button; other rows only for relation 0. The label
        // follows the relation: 0 reads as follow, 2 as mutual follow, and any other value as
        // followed.
        follow.setVisibility(mType == TYPE_PUBLIC_NUMBER || attention.getRelation() == 0 ? View.VISIBLE : View.GONE);
        follow.setText(attention.getRelation() == 0 ? "关注" : attention.getRelation() == 2 ? "互相关注" : "已关注");
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type -1 the message code is the relation itself (0, 1 or 2); for types 0 and
                // 1 it is always 2. The user id is boxed as a Long.
                send(relationButton(attention), Long.valueOf(attention.getUserId()), position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(mType == TYPE_PUBLIC_NUMBER ? 3 : 1, attention, position);
            }
        });
        // The type never changes, so a type -1 adapter never sets an avatar listener of its own.
        if (mType != TYPE_PUBLIC_NUMBER) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(3, attention, position);
                }
            });
        }
        return convertView;
    }

    private int relationButton(MyAttention attention) {
        return mType == TYPE_PUBLIC_NUMBER ? attention.getRelation() : 2;
    }

    private void send(int what, Object obj, int position) {
        // With no handler, all taps are dropped.
        if (mHandler == null) {
            return;
        }
        // obtainMessage fills what and obj from a pooled message; arg1 then carries the row
        // position.
        Message msg = mHandler.obtainMessage(what, obj);
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }
}
