/*
 * Adapts a private copy of a blacklist to list rows, each showing one user's avatar and nickname.
 * setData replaces the rows. getView then binds each row and attaches two click listeners that
 * post messages to the handler given at construction, so the screen owning the handler does the
 * actual removal or navigation. The adapter never changes its own list after setData, so a removal
 * reported through the handler reaches the rows only through another setData.
 */
package com.youku.crazytogether.lobby.components.usercontent.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.bean.BlackList;
import com.youku.crazytogether.lobby.components.usercontent.image.AvatarImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the blacklist. The remove button sends what 1 (obj the user id as a Long, arg1 the
 * row), a tap on the user sends what 2 (obj the user id as a Long).
 */
public class BaseCommentModel extends BaseAdapter {

    private final Context mContext;
    private final Handler mHandler;
    /**
     * The adapter's own list: setData copies the caller's elements into it, so later adds or
     * removes on the caller's list do not change the rows.
     */
    private final List<BlackList> mData = new ArrayList<>();

    public BaseCommentModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void setData(List<BlackList> data) {
        // A null argument simply leaves the adapter empty.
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
        // The id is the row position, so ids shift when rows before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; otherwise the row is inflated against the parent for
            // its layout params but not attached, as an adapter must.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_adapter_item_blacklist, parent, false);
        }
        final BlackList item = mData.get(position);
        // The loader sets the placeholder first, so a recycled row never keeps the previous user's
        // avatar while the new one loads or when the url is empty.
        AvatarImageLoader.getInstance().displayImage(item.getFaceUrl(),
                (ImageView) convertView.findViewById(R.id.user_avatar), R.drawable.lf_bg_user_pager_avatar_default);
        ((TextView) convertView.findViewById(R.id.user_name)).setText(item.getNickName());
        ((Button) convertView.findViewById(R.id.btnAttention)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item and position are captured at bind time; because the listener is replaced on
                // every bind, a recycled row always reports its current user and position.
                Message message = mHandler.obtainMessage(1, Long.valueOf(item.getUserId()));
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
        convertView.findViewById(R.id.user_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendMessage(mHandler.obtainMessage(2, Long.valueOf(item.getUserId())));
            }
        });
        return convertView;
    }
}
