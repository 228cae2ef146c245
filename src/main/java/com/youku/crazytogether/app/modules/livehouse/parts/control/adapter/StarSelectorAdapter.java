/*
 * Shows a list of StarSelectorCell items as star buttons whose size and spacing depend on screen
 * orientation, and turns a tap on an enabled cell into an EventBus SendStarEvent carrying that
 * cell's starCount. setData supplies the list and refreshes. setHasBorder only changes a flag read
 * during binding, so it affects rows bound after it. getView reuses rows through a
 * ButterKnife-bound ViewHolder kept in the view tag, and bindHolder resets layout, backgrounds,
 * border mode, enabled state and listener on every call.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.StarSelectorCell;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.BorderLineViewContainer;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.utils.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 星星选择列表Adapter
 */
public class StarSelectorAdapter extends BaseAdapter {

    private static final String TAG = "StarSelectorAdapter";

    private Context mContext;
    /**
     * When false, every row gets NONE_LINE; when true, row 0 and later rows get different line
     * modes.
     */
    private boolean mHasBorder = false;
    private List<StarSelectorCell> mList;

    public StarSelectorAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null is ignored with no refresh. The first list is kept by reference, so a later, different
     * list is copied into that same object and rewrites the first caller's list. Passing the held
     * list again only refreshes.
     */
    public void setData(List<StarSelectorCell> list) {
        if (list != null) {
            if (mList == null) {
                mList = list;
            } else if (mList != list) {
                mList.clear();
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public void setHasBorder(boolean hasBorder) {
        this.mHasBorder = hasBorder;
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData has supplied a list.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lf_layout_star_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, which is zero while mList is null,
        // so mList is set here.
        final StarSelectorCell cell = mList.get(position);
        bindHolder(position, cell, holder);
        return convertView;
    }

    private void bindHolder(int position,final StarSelectorCell cell, ViewHolder holder) {
        //设置星星点击列表item布局
        LinearLayout.LayoutParams starIvLayoutParams = null;
        // Portrait uses a 32dp square with 7dp side margins and a 10dp bottom margin. Only row 0
        // gets a 10dp top margin, so the gap above the first star equals the 10dp between stars
        // (10dp bottom plus 0dp top).
        if (UIUtil.isPortrait()) {
            starIvLayoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(32), UIUtil.dip2px(32));
            starIvLayoutParams.leftMargin = UIUtil.dip2px(7);
            starIvLayoutParams.rightMargin = UIUtil.dip2px(7);
            if (position == 0) {
                starIvLayoutParams.topMargin = UIUtil.dip2px(10);
            } else {
                starIvLayoutParams.topMargin = 0;
            }
            starIvLayoutParams.bottomMargin = UIUtil.dip2px(10);
        } else {
            // Landscape uses a 40dp square with no side or bottom margin, and only rows after the
            // first get a 5dp top margin as spacing.
            starIvLayoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(40), UIUtil.dip2px(40));
            if (position == 0) {
                starIvLayoutParams.topMargin = 0;
            } else {
                starIvLayoutParams.topMargin = UIUtil.dip2px(5);
            }
        }
        holder.IvStarCell.setLayoutParams(starIvLayoutParams);

        //设置星星点击按钮;背景色,星星围边,点击事件
        if (UIUtil.isLandScape()) {
            UIUtil.setBackground(holder.StarCellRoot, UIUtil.getColorDrawable(R.color.lf_transparent));
            UIUtil.setBackground(holder.IvStarCell, UIUtil.getDrawable(cell.resId));
        } else {
            UIUtil.setBackground(holder.StarCellRoot, UIUtil.getColorDrawable(R.color.lf_color_white));
            UIUtil.setBackground(holder.IvStarCell, UIUtil.getDrawable(cell.resId));
        }
        if (mHasBorder) {
            // Only row 0 gets LTR_LINE; every later row gets LR_LINE.
            if (position == 0) {
                holder.StarCellRoot.setLineMode(BorderLineViewContainer.LineMode.LTR_LINE);
            } else {
                holder.StarCellRoot.setLineMode(BorderLineViewContainer.LineMode.LR_LINE);
            }
        } else {
            holder.StarCellRoot.setLineMode(BorderLineViewContainer.LineMode.NONE_LINE);
        }
        // A disabled root ignores taps, so the listener set below posts nothing for cells that are
        // not clickable.
        if (cell.clickable) {
            holder.StarCellRoot.setEnabled(true);
        } else {
            holder.StarCellRoot.setEnabled(false);
        }
        // A fresh listener on each bind captures this row's cell, so a recycled row posts the
        // starCount of the cell it now shows.
        holder.StarCellRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveRoomEvents.SendStarEvent(cell.starCount));
            }
        });
    }

    /**
     * Static, so it holds no reference to the adapter; the generated
     * StarSelectorAdapter$ViewHolder$$ViewBinder fills its fields when ButterKnife.bind runs.
     */
    static class ViewHolder {
        @Bind(R.id.iv_star_cell)
        ImageView IvStarCell;
        @Bind(R.id.star_cell_root)
        BorderLineViewContainer StarCellRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
