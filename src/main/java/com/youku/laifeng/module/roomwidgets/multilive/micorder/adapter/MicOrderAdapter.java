/*
 * Feeds a ListView with an optional row for the current mic user at position 0, followed by one
 * row per queued entry. Callers supply data through setCurrentMicInfo and setMicOrderList.
 * getCount, getItem, getItemViewType and getView all shift queue indexes by one slot when the
 * current user is present. Tapping a row opens a user card for that row's user id. Tapping a
 * follow button is passed to ItemAttentionClickListener, together with the queue index for queued
 * rows. countDownMicTime lowers the current user's remaining time and rewrites only that row's
 * time text when the row is visible.
 */
package com.youku.laifeng.module.roomwidgets.multilive.micorder.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.mic.MicOrderItem;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IActorListFragment;
import com.youku.laifeng.module.room.R;

import java.util.List;

/**
 * micorder列表的adapter
 *
 */

public class MicOrderAdapter extends BaseAdapter {
    /**
     * Only position 0 gets TYPE_FIRST, and only while a current mic user is set; every other row
     * is TYPE_OTHER.
     */
    public static final int TYPE_FIRST = 0;//第一个type
    public static final int TYPE_OTHER = 1;//其他type
    /**
     * getViewTypeCount returns this value, so ListView keeps a separate recycle pool for each of
     * the two layouts; view type values must stay in the range 0 to this count minus one.
     */
    private static final int TYPE_MAX_COUNT = TYPE_OTHER + 1;//最多有几种数据type

    private List<MicOrderItem> mMicOrderList;//下麦队列
    private MicUser mMicUser;//当前上麦用户信息
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions mDisplayImageOptions;//加载图片的属性

    private ItemAttentionClickListener mListener;

    private MultiBroadcastRoomInfo mRoomInfo;

    /**
     * Both holders are fields shared across getView calls. Each call first reassigns the holder
     * that matches its row type and then binds it, so the binding step always uses the holder set
     * in that same call.
     */
    private ViewHolderStyle1 viewHolderStyle1 = null;
    private ViewHolderStyle2 viewHolderStyle2 = null;

    /**
     * The image options are fetched once and reused for every avatar; roomInfo is kept so
     * popNewUserCard can read the room id.
     */
    public MicOrderAdapter(Context context, MultiBroadcastRoomInfo roomInfo) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        mRoomInfo = roomInfo;
        this.mDisplayImageOptions = LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon();
    }

    /**
     * Only the reference is stored and the adapter does not notify the list itself, so the caller
     * has to trigger a refresh after changing it.
     */
    public void setCurrentMicInfo(MicUser userInfo) {
        mMicUser = userInfo;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up on the next
     * bind.
     */
    public void setMicOrderList(List<MicOrderItem> list) {
        mMicOrderList = list;
    }

    @Override
    public int getCount() {
        // For example, a current user plus 3 queued entries gives 4 rows; with no user and a null
        // list the count is 0.
        int micUserCount = mMicUser != null ? 1 : 0;
        return micUserCount + (mMicOrderList != null ? mMicOrderList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Uses the same one-slot offset as getCount: with a current user, position 2 maps to queue
        // index 1.
        int micOrderCount = mMicUser != null ? 1 : 0;

        if (micOrderCount == 0) {
            return mMicOrderList.get(position);
        } else {
            return position == 0 ? mMicUser : mMicOrderList.get(position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (mMicUser != null && position < 1) ? TYPE_FIRST : TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift whenever rows are added or removed before
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A fresh row is inflated and its holder is stored in the view tag. Because there are two
        // view types, a recycled convertView always has the layout for this type, which keeps the
        // tag casts below valid.
        if (convertView == null) {
            switch (type) {
                case TYPE_FIRST:
                    convertView = mLayoutInflater.inflate(R.layout.lf_mic_order_item_style_1, parent, false);
                    viewHolderStyle1 = new ViewHolderStyle1();
                    viewHolderStyle1.tvRank = (TextView) convertView.findViewById(R.id.lf_rw_text_rank);
                    viewHolderStyle1.ivAvatar = (ImageView) convertView.findViewById(R.id.lf_rw_imageView_avatar);
                    viewHolderStyle1.tvName = (TextView) convertView.findViewById(R.id.lf_rw_text_name);
                    viewHolderStyle1.tvTime = (TextView) convertView.findViewById(R.id.lf_rw_text_time);
                    viewHolderStyle1.btnAtt = (Button) convertView.findViewById(R.id.lf_rw_button_att);

                    // The root of each row layout must be a RelativeLayout, or this cast throws
                    // ClassCastException.
                    viewHolderStyle1.rootView = (RelativeLayout) convertView;
                    convertView.setTag(viewHolderStyle1);

                    break;
                case TYPE_OTHER:

                    convertView = mLayoutInflater.inflate(R.layout.lf_mic_order_item_style_2, parent, false);
                    viewHolderStyle2 = new ViewHolderStyle2();

                    viewHolderStyle2.tvRank = (TextView) convertView.findViewById(R.id.lf_rw_text_rank);
                    viewHolderStyle2.ivAvatar = (ImageView) convertView.findViewById(R.id.lf_rw_imageView_avatar);
                    viewHolderStyle2.tvName = (TextView) convertView.findViewById(R.id.lf_rw_text_name);
                    viewHolderStyle2.btnAtt = (Button) convertView.findViewById(R.id.lf_rw_button_att);

                    viewHolderStyle2.rootView = (RelativeLayout) convertView;
                    convertView.setTag(viewHolderStyle2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_FIRST:
                    viewHolderStyle1 = (ViewHolderStyle1)convertView.getTag();
                    break;
                case TYPE_OTHER:
                    viewHolderStyle2 = (ViewHolderStyle2)convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_FIRST://mic user
                // The rank is the 1-based row position, so the current user's row shows 1.
                viewHolderStyle1.tvRank.setText(position + 1 + "");
                viewHolderStyle1.tvName.setText(mMicUser.n + " ");

                ImageLoader.getInstance().displayImage(mMicUser.f, viewHolderStyle1.ivAvatar, mDisplayImageOptions);
                // The remaining time is formatted from ls here; countDownMicTime later updates
                // this same text without rebinding the row.
                String time = DateTimeUtils.formatDuring(mMicUser.ls);
                viewHolderStyle1.tvTime.setText("剩余时间" + time);

                // When ha equals 1 the button uses the followed style; any other value shows the
                // follow style. Queued rows use the same check.
                if (mMicUser.ha == 1) {
                    viewHolderStyle1.btnAtt.setBackgroundResource(R.drawable.lf_btn_mic_order_unattention);
                    viewHolderStyle1.btnAtt.setText("√ 已关注");
                    viewHolderStyle1.btnAtt.setTextColor(mContext.getResources().getColor(R.color.lf_color_9d9e9f));
                } else {
                    viewHolderStyle1.btnAtt.setBackgroundResource(R.drawable.lf_btn_mic_order_attention);
                    viewHolderStyle1.btnAtt.setText("+  关注");
                    viewHolderStyle1.btnAtt.setTextColor(mContext.getResources().getColor(R.color.lf_btn_mic_order_attention_text));
                }
                // Listeners are set again on every bind because a recycled row would otherwise
                // keep the callbacks of the row it last showed.
                viewHolderStyle1.btnAtt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //执行监听操作
                        if (mListener != null) {
                            mListener.onMicAttentionClick();
                        }
                    }
                });

                viewHolderStyle1.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mMicUser is read when the click happens, so the click uses whichever
                        // user is set at that time.
                        popNewUserCard(mMicUser.u);
                    }
                });

                // Starts any animatable drawable attached to the name view, such as an animated
                // icon from the layout. This happens only for the first row.
                final Drawable[] drawables = viewHolderStyle1.tvName.getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (null != drawable && drawable instanceof Animatable) {
                        ((Animatable)drawable).start();
                    }
                }
                break;
            case TYPE_OTHER://mic list order
                // listPosition is the index into mMicOrderList, not the row index. With a current
                // user, row 3 becomes index 2, so onListAttentionClick callers can index the queue
                // directly.
                final int listPosition;
                final MicOrderItem item;
                if (mMicUser == null) {
                    listPosition = position;
                    item = mMicOrderList.get(position);
                } else {
                    listPosition = position - 1;
                    item = mMicOrderList.get(position - 1);
                }

                // Numbering follows the row position, so with a current user the first queued
                // entry shows rank 2.
                viewHolderStyle2.tvRank.setText(position + 1 + "");
                ImageLoader.getInstance().displayImage(item.f, viewHolderStyle2.ivAvatar, mDisplayImageOptions);

                viewHolderStyle2.tvName.setText(item.n);
                if (item.ha == 1) {
                    viewHolderStyle2.btnAtt.setBackgroundResource(R.drawable.lf_btn_mic_order_unattention);
                    viewHolderStyle2.btnAtt.setText("√ 已关注");
                    viewHolderStyle2.btnAtt.setTextColor(mContext.getResources().getColor(R.color.lf_color_9d9e9f));
                } else {
                    viewHolderStyle2.btnAtt.setBackgroundResource(R.drawable.lf_btn_mic_order_attention);
                    viewHolderStyle2.btnAtt.setText("+  关注");
                    viewHolderStyle2.btnAtt.setTextColor(mContext.getResources().getColor(R.color.lf_btn_mic_order_attention_text));
                }

                viewHolderStyle2.btnAtt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onListAttentionClick(listPosition);
                    }
                });

                viewHolderStyle2.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is captured when the row is bound, so the card opens for the entry
                        // shown in this row.
                        popNewUserCard(item.u);
                    }
                });
                break;
        }

        return convertView;
    }

    //弹出用户名片
    private void popNewUserCard(long userId) {
        // The room id comes from mRoomInfo, so roomInfo and its room must be non-null by the time
        // a row is tapped.
        LaifengService.getService(IActorListFragment.class).showUserCard(mContext, mRoomInfo.getRoom().getId(), userId, false);
    }


    /**
     * Call once per tick. Only the visible first row's text is rewritten, with no rebind.
     */
    public void countDownMicTime(ListView listView) {
        if (mMicUser != null) {
            // The post-decrement shows the value from before the decrement: if ls is 90, the row
            // shows 90 and ls becomes 89, which the next call shows.
            int time = mMicUser.ls--;
            int first = listView.getFirstVisiblePosition();
            // getChildAt takes an index among the visible children, so child 0 is row 0 only when
            // the first visible position is 0.
            if (first == 0) {
                View v = listView.getChildAt(0);
                if (v == null) return;

                Object viewholder = v.getTag();
                String timeStr = DateTimeUtils.formatDuring(time);

                // The instanceof check skips the update when child 0 holds a queue-row holder
                // instead of the current-user holder.
                if (viewholder instanceof ViewHolderStyle1) {
                    ViewHolderStyle1 holder = (ViewHolderStyle1) viewholder;
                    holder.tvTime.setText("剩余时间" + timeStr);
                }
            }
        }

    }


    /**
     * onMicAttentionClick is for the current-user row; onListAttentionClick receives the queue
     * index computed in getView.
     */
    public static interface ItemAttentionClickListener {
        public void onMicAttentionClick();

        public void onListAttentionClick(int position);
    }

    public void setItemAttentionClickListener(ItemAttentionClickListener listener) {
        this.mListener = listener;
    }

    private static final class ViewHolderStyle1 {
        RelativeLayout rootView;
        ImageView ivAvatar;
        TextView tvRank;
        TextView tvName;
        TextView tvTime;
        Button btnAtt;
    }

    private static final class ViewHolderStyle2 {
        RelativeLayout rootView;
        ImageView ivAvatar;
        TextView tvRank;
        TextView tvName;
        Button btnAtt;
    }
}
