/*
 * Shows one row per category bean from an internal copy that addAllAndClear replaces wholesale.
 * getView reuses recycled rows through a tag holder, then picks the icon source, formats the time
 * and caps the unread badge. setHadRead zeroes a bean's count in place, so the next bind of that
 * row hides the badge.
 */
package com.youku.crazytogether.lobby.components.message.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab's list: one row per notify category or private chat, with its icon or face, title, latest content,
 * time and unread count.
 */
public class UserMessageCategoryAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ListView mListView;
    /**
     * Filled only by addAllAndClear; a null argument empties it.
     */
    private final List<UserMessageCategoryBean> mList = new ArrayList<UserMessageCategoryBean>();

    public UserMessageCategoryAdapter(Activity activity, ListView listView) {
        mActivity = activity;
        mListView = listView;
    }

    public void addAllAndClear(List<UserMessageCategoryBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The row's unread count is cleared.
     */
    public void setHadRead(int position) {
        // Positions outside the list are ignored, and then no refresh is made.
        if (position >= 0 && position < mList.size()) {
            // The bean is changed in place, so the zero is also seen by anything else holding this
            // bean.
            mList.get(position).count = 0;
            notifyDataSetChanged();
        }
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
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.lf_item_user_message_category, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMessageCategoryBean bean = mList.get(position);
        // A non-empty face address is loaded as a round avatar; otherwise the bean's drawable
        // resource is shown. Both branches set the image, so a recycled row never keeps the
        // previous row's picture.
        if (!TextUtils.isEmpty(bean.getFaceUrl())) {
            ImageLoader.getInstance().displayImage(bean.getFaceUrl(), holder.icon,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        } else {
            holder.icon.setImageResource(bean.getResId());
        }
        holder.title.setText(bean.getTitle());
        holder.content.setText(bean.getContent());
        // A time of zero or below leaves the time blank instead of formatting it.
        holder.time.setText(bean.getTime() > 0 ? DateUtils.getTimeString(bean.getTime()) : "");
        if (bean.count > 0) {
            holder.count.setVisibility(View.VISIBLE);
            // Counts above 99 are capped for display: 150 shows as 99+, 42 shows as 42.
            holder.count.setText(bean.count > 99 ? "99+" : String.valueOf(bean.count));
        } else {
            // A zero count hides the badge without keeping its space.
            holder.count.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView count;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.lf_user_msg_category_icon);
            title = (TextView) view.findViewById(R.id.lf_user_msg_category_title);
            content = (TextView) view.findViewById(R.id.lf_user_msg_category_content);
            time = (TextView) view.findViewById(R.id.lf_user_msg_category_time);
            count = (TextView) view.findViewById(R.id.lf_user_msg_category_count);
        }
    }
}
