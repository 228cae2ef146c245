/*
 * Adapter for the picture preview grid of a UGC drawing post, backed by a caller-supplied list of
 * ChannelItem in which an item of type 1 is the add button. Edits (add, drag exchange, delete,
 * remove, clear) change the list in place, call notifyDataSetChanged and then post a
 * picture-change event on the default EventBus; the constructor posts the same event once. An
 * editing flag shows the delete icons and starts each picture's shake animation. holdPosition and
 * isChanged together mark the cell to select on the next bind.
 */
package com.youku.laifeng.fanswall.publicMessage.dragGridView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youku.laifeng.fanswall.publicMessage.event.UGCPublicEvent;
import com.youku.laifeng.liblivehouse.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *
 * Description : UGC画图中图片预览区的适配器类
 *
 */
public class DragAdapter extends BaseAdapter {
    /** TAG */
    private final static String TAG = "DragAdapter";
    /** 上下文实例对象 */
    private Context context;
    /** 是否显示放下的ITEM */
    private boolean isItemShow = false;
    /** 是否改变 */
    private boolean isChanged = false;
    /** 是否显示DragItem */
    boolean isVisible = true;

    /** 预览区Item */
    public List<ChannelItem> channelList;
    /** 控制的postion */
    private int holdPosition;
    /** 待删除的position */
    public int remove_position = -1;

    /**
     * Reassigned on each getView to the views of the latest cell, so they point only at the
     * last-bound row.
     */
    private ImageView item_text;
    private ImageView item_delete;
    private boolean mEditing = false;

    /**
     * 初始化数据
     *
     * @param context
     *            当前上下文对象
     * @param channelList
     *            预览区Item列表
     */
    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
        /** 刷新视图 */
        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Change_Event());
    }

    /**
     *
     * 获取频道列表项数
     *
     */
    @Override
    public int getCount() {
        if (channelList == null) {
            return 0;
        }

        // A list of ten shows only nine cells, leaving the tenth item out of the grid; any other
        // size is shown in full.
        return channelList.size() == 10 ? 9 : channelList.size();
    }

    /**
     *
     * 获取频道列表每项内容
     *
     */
    @Override
    public ChannelItem getItem(int position) {
        ChannelItem channelItem = null;

        try {
            // Negative positions and an empty or null list give null; a position past the end
            // throws inside the try and also gives null after the stack trace.
            if (null != channelList && channelList.size() != 0 && position >= 0) {
                channelItem = channelList.get(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelItem;
    }

    /**
     *
     * 获取频道ID
     *
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     *
     * 获取View
     *
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 解析自定义Item
        View view = LayoutInflater.from(context).inflate(R.layout.lf_dragablegridview, null);

        item_text = (ImageView) view.findViewById(R.id.text_item);
        item_delete = (ImageView) view.findViewById(R.id.icon_new);

        ChannelItem channel = getItem(position);

        if (channel != null) {
            // The last item, when it is of type 1, is drawn with the add icon resolved by drawable
            // name instead of a bitmap.
            if (position == channelList.size() - 1 && channelList.get(position).getType() == 1) {
                String channelname = "lf_ugc_icon_select_add";
                int resId = context.getResources().getIdentifier(channelname, "drawable",
                    context.getPackageName());
                item_text.setImageDrawable(context.getResources().getDrawable(resId));

            } else {
                if (channel.getBitmap() != null) {
                    item_text.setImageBitmap(channel.getBitmap());
                }
            }

            // 添加按钮不能删除
            ImageView closeimg = (ImageView) view.findViewById(R.id.icon_new);

            // Type 1 items never show the delete icon; other items show it and shake only in
            // editing mode.
            if (channelList.get(position).getType() == 1) { // 添加按钮
                closeimg.setVisibility(View.GONE);
            } else {
                if (mEditing) {
                    // 开启摇摆动画
                    channel.shake.doshakeAnimation(view);
                    channel.shake.mNeedShake = mEditing;
                    closeimg.setVisibility(View.VISIBLE);

                } else {
                    closeimg.setVisibility(View.GONE);
                }
            }

            // After an exchange or delete, the cell at holdPosition is selected once, unless a
            // drop item is being shown, and isChanged is cleared so later binds leave it alone.
            if (isChanged && (position == holdPosition) && !isItemShow) {
                item_text.setSelected(true);
                item_text.setEnabled(true);
                isChanged = false;
            }

            if (!isVisible && (position == -1 + channelList.size())) {
                item_text.setSelected(true);
                item_text.setEnabled(true);
            }

            if (remove_position == position) {}

            // Tapping the delete icon removes this cell's position through delete, which refreshes
            // the grid and posts the change event.
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(position);
                }
            });
        }

        return view;
    }

    /**
     *
     * 添加频道列表项
     *
     */
    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
        /** 刷新视图 */
        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Change_Event());
    }

    /**
     *
     * 拖动变更频道排序
     *
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Example with items A B C D: dragging 0 to 2 inserts A at 3, giving A B C A D, then
        // removes index 0, giving B C A D. Dragging 2 to 0 inserts C at 0, giving C A B C D, then
        // removes index 3, giving C A B D.
        holdPosition = dropPostion;
        ChannelItem startdragItem = getItem(dragPostion);

        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, startdragItem);
            channelList.remove(dragPostion);

        } else {
            channelList.add(dropPostion, startdragItem);
            channelList.remove(dragPostion + 1);
        }

        isChanged = true;
        /** 更新视图 */
        notifyDataSetChanged();
        /** 刷新视图 */
        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Change_Event());
    }

    /**
     *
     * 删除指定位置的项
     *
     */
    public void delete(int deletePos) {
        // holdPosition becomes the cell before the deleted one, so deleting position 0 sets it to
        // -1 and no cell is selected.
        holdPosition = deletePos - 1;
        getItem(deletePos);
        Log.d(TAG, "deletePos=" + deletePos);
        channelList.remove(deletePos);

        isChanged = true;
        /** 更新视图 */
        notifyDataSetChanged();
        /** 刷新视图 */
        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Change_Event());
    }

    /**
     *
     * 获取频道列表
     *
     */
    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    /**
     *
     * 设置删除的position
     *
     */
    public void setRemove(int position) {
        remove_position = position;
        /** 刷新视图 */
        notifyDataSetChanged();
    }

    /**
     *
     * 指定位置删除
     *
     */
    public void remove() {
        // Removes the position recorded by setRemove, so setRemove must come first, and then
        // clears the mark back to -1.
        channelList.remove(remove_position);
        remove_position = -1;
        /** 刷新视图 */
        notifyDataSetChanged();
        /** 刷新视图 */
        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Change_Event());
    }

    /**
     *
     * 删除全部数据
     *
     */
    public void removeAll() {
        channelList.clear();
        /** 刷新视图 */
        notifyDataSetChanged();
        /** 刷新视图 */
        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Change_Event());
    }

    /**
     *
     * 设置列表数据
     *
     */
    public void setListDate(List<ChannelItem> list) {
        // Only swaps the reference: no refresh and no change event follow.
        channelList = list;
    }

    /**
     *
     * 是否可见
     *
     * @return 可见返回true，否则返回false
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     *
     * 设置是否可见
     *
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     *
     * 显示DropItem
     *
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    //将图片编辑状态置为编辑模式
    public void setEditing(boolean editing){
    	// Redraws every cell so the delete icons and the shaking follow the new mode.
    	mEditing = editing;
    	notifyDataSetChanged();
    }
    //查询是否编辑模式
    public boolean isEditing(){
    	return mEditing;
    }
}
