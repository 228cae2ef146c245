/*
 * Lists fan notices from an internal copy that setData replaces and addData extends, each ending
 * with one notifyDataSetChanged. getView reuses recycled rows through a tag holder and reads the
 * fan record nested two levels inside each bean. It shows blanks when either level is missing.
 */
package com.youku.crazytogether.lobby.components.message.adapter;

import android.app.Activity;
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
import com.youku.laifeng.messagesupport.model.Fans;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans notices: each new fan's face, nickname and note.
 */
public class UserMessageContentAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ListView mListView;
    private final List<UserMsgContentBean> mList = new ArrayList<UserMsgContentBean>();

    public UserMessageContentAdapter(Activity activity, ListView listView) {
        mActivity = activity;
        mListView = listView;
    }

    public void setData(List<UserMsgContentBean> data) {
        mList.clear();
        // Clears and delegates, so replacing the rows refreshes the list once; null data leaves it
        // empty.
        addData(data);
    }

    public void addData(List<UserMsgContentBean> data) {
        if (data != null) {
            mList.addAll(data);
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
        // Row ids are the notices' own ids rather than positions.
        return mList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.lf_user_msg_center_content_item_fans, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMsgContentBean bean = mList.get(position);
        // Both the content and its fans object may be null; either case gives a null fan and the
        // blank row below.
        Fans fans = bean.content == null ? null : bean.content.fans;
        holder.name.setText(fans == null ? "" : fans.fansNickName);
        holder.autograph.setText(fans == null ? "" : fans.content);
        // The avatar load is made on every bind, with a null address for a row without a fan.
        ImageLoader.getInstance().displayImage(fans == null ? null : fans.fansFurl, holder.avatar,
                LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        return convertView;
    }

    private static class ViewHolder {
        /**
         * The three row views are stored as the row's tag, so they are looked up only when the row
         * is inflated.
         */
        final ImageView avatar;
        final TextView name;
        final TextView autograph;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.user_avatar);
            name = (TextView) view.findViewById(R.id.user_name);
            autograph = (TextView) view.findViewById(R.id.user_autograph);
        }
    }
}
