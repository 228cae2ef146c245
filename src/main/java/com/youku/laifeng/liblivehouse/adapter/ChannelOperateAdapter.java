/*
 * Shows a list of text items, one text per row, and reports the tapped item's flag to a callback
 * given at construction. Items arrive only through clearAndAddAll, which replaces the whole list
 * and asks attached views to redraw. getView reads the list by position twice: once when binding
 * and again when the text is clicked.
 */
package com.youku.laifeng.liblivehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.model.ChannelOperateItemBean;

import java.util.ArrayList;

public class ChannelOperateAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list. It starts empty, so getCount is zero until clearAndAddAll runs.
     */
    private ArrayList<ChannelOperateItemBean> list = new ArrayList<>();
    private onClickCallBack clickCallBack;

    public ChannelOperateAdapter(Context context, onClickCallBack clickCallBack) {
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows whatever item sits at that index after
        // each clearAndAddAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows keep their holder in the tag, so findViewById runs only once per inflated
        // row.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_operate_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView_id);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.textView.setText(list.get(position).getText());
        // A new listener is set on every bind, so a recycled row reports the flag of the position
        // it shows now, not the one it was first built for.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback was given, clicks are ignored.
                if (clickCallBack != null) {
                    clickCallBack.onClick(v,list.get(position).getFlag());
                }
            }
        });
        return convertView;
    }

    public static final class ViewHolder{
        TextView textView;
    }

    public void clearAndAddAll(ArrayList<ChannelOperateItemBean> list){
        // The given items are copied into the adapter's own list, so later changes to the caller's
        // list have no effect until this is called again.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface onClickCallBack{
        void onClick(View v,int flag);
    }
}
