/*
 * Backs a list of dynamic messages with an internal copy of the beans: setList replaces the copy,
 * addList appends to it, and each ends with one notifyDataSetChanged. getView inflates a row only
 * when no recycled view is given and keeps the looked-up views in a tag holder. It then fills
 * nickname, body, formatted time and round avatar from the bean's content.
 */
package com.youku.crazytogether.lobby.components.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic messages: who commented or liked, their text and when.
 */
public class DynamicMessageAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned by the adapter; callers' lists are copied in, so later adds or removes on them do not
     * reach the rows.
     */
    private final List<DynamicMessageBean> mList = new ArrayList<DynamicMessageBean>();

    public DynamicMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears first and lets addList refresh, so the list view is notified once; a null list leaves
     * the adapter empty.
     */
    public void setList(List<DynamicMessageBean> list) {
        mList.clear();
        addList(list);
    }

    public void addList(List<DynamicMessageBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the bean's own id, not from the position.
        return mList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_dynamic_item_layout2, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A bean without content yields blank texts and a null image address instead of a crash.
        DynamicMessageBean.DynamicMessageContentBean content = mList.get(position).content;
        holder.nickName.setText(content == null ? "" : content.nn);
        holder.comment.setText(content == null ? "" : content.body);
        holder.time.setText(content == null ? "" : DateUtils.getTimeString(content.tt));
        ImageLoader.getInstance().displayImage(content == null ? null : content.furl, holder.picture,
                LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        return convertView;
    }

    private static class ViewHolder {
        final ImageView picture;
        final TextView nickName;
        final TextView time;
        final TextView comment;

        ViewHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.iv_profile_picture);
            nickName = (TextView) view.findViewById(R.id.tv_nick_name);
            time = (TextView) view.findViewById(R.id.tv_time);
            comment = (TextView) view.findViewById(R.id.tv_comment);
        }
    }
}
