/*
 * Lists the notices of one category and tracks a selection for deleting them. The selection is a
 * map from notice id to bean, kept apart from the rows: check-box clicks, selectAll and
 * unselectAll change it, while setData, exitEditMode and removeItems clear or trim it. Edit mode
 * only shows the check boxes. getView binds each box from the map on every call, so recycled rows
 * show the right tick. Callers read the selection as a copy and hand it back to removeItems.
 */
package com.youku.crazytogether.lobby.components.message.adapter;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of one message category. In edit mode each row shows a check box and the checked notices are the
 * selection, keyed by notice id.
 */
public class UserMessageListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ListView mListView;
    private final List<UserMsgContentBean> mList = new ArrayList<UserMsgContentBean>();
    /**
     * Keyed by notice id, so a bean is selected at most once; two notices sharing an id share one
     * entry.
     */
    private final LongSparseArray<UserMsgContentBean> mSelected = new LongSparseArray<UserMsgContentBean>();
    private boolean mEditMode;

    public UserMessageListAdapter(Activity activity, ListView listView) {
        mActivity = activity;
        mListView = listView;
    }

    public void setData(List<UserMsgContentBean> data) {
        mList.clear();
        mSelected.clear();
        addData(data);
    }

    public void addData(List<UserMsgContentBean> data) {
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void enterEditMode() {
        mEditMode = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        mEditMode = false;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (UserMsgContentBean bean : mList) {
            mSelected.put(bean.id, bean);
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // False for an empty list; otherwise true when the selection holds as many ids as there
        // are rows, e.g. 3 rows and 3 ticked ids. Rows added later by addData start unselected, so
        // adding rows turns this false.
        return !mList.isEmpty() && mSelected.size() == mList.size();
    }

    public boolean hasSelected() {
        return mSelected.size() > 0;
    }

    public LongSparseArray<UserMsgContentBean> getSelectedIds() {
        // A copy, so the caller can keep it or pass it on while later ticks change only the
        // adapter's own map.
        return mSelected.clone();
    }

    public void removeItems(LongSparseArray<UserMsgContentBean> ids) {
        // Walks from the end so removing index i never shifts a row not yet checked. With ids 5,
        // 7, 9 and 7 chosen: i=2 keeps 9, i=1 removes 7 from both list and selection, i=0 keeps 5.
        for (int i = mList.size() - 1; i >= 0; i--) {
            long id = mList.get(i).id;
            if (ids.indexOfKey(id) >= 0) {
                mList.remove(i);
                mSelected.remove(id);
            }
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
        return mList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.lf_user_msg_center_content_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserMsgContentBean bean = mList.get(position);
        UserMsgContentBean.UserMsgContentBeanContent content = bean.content;
        holder.time.setText(DateUtils.getTimeString(bean.ct));
        holder.title.setText(content == null ? "" : content.tt);
        holder.text.setText(content == null ? "" : content.c);
        holder.link.setText(content == null ? "" : content.ht);
        // The link line is hidden when there is no content or its ht text is empty.
        holder.link.setVisibility(content == null || TextUtils.isEmpty(content.ht) ? View.GONE : View.VISIBLE);
        if (content != null && !TextUtils.isEmpty(content.pu)) {
            holder.picture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(content.pu, holder.picture);
        } else {
            holder.picture.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        // Any checked-change listener is dropped before setChecked, so binding the state from the
        // selection fires no callback; the selection changes only through the click listener
        // below.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(mSelected.indexOfKey(bean.id) >= 0);
        // A new listener per bind captures this row's bean, so a recycled box updates the
        // selection for the notice it now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    mSelected.put(bean.id, bean);
                } else {
                    mSelected.remove(bean.id);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        final CheckBox checkBox;
        final TextView time;
        final TextView title;
        final ImageView picture;
        final TextView text;
        final TextView link;

        ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkBox_id);
            time = (TextView) view.findViewById(R.id.id_tv_time);
            title = (TextView) view.findViewById(R.id.id_tv_title);
            picture = (ImageView) view.findViewById(R.id.id_imageView_pic);
            text = (TextView) view.findViewById(R.id.id_tv_content);
            link = (TextView) view.findViewById(R.id.id_tv_link);
        }
    }
}
