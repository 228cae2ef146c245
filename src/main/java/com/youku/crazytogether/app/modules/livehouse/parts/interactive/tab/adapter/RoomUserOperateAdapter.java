/*
 * Lists operation entries for the room-user operations dialog. Each row shows its item's
 * toString() and forwards a tap to the inherited item-click listener with the row position.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;

public class RoomUserOperateAdapter extends BaseListAdapter {

    private Context mContext;

    public RoomUserOperateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(final int postion, View view, ViewGroup viewGroup) {
       final ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent; the holder is stored as the tag so a recycled row
            // reuses the looked-up TextView.
            view = LayoutInflater.from(mContext).inflate(R.layout.lf_channel_operate_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.textView_id);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Object object = mListItems.get(postion);
        final String str=object.toString();
        viewHolder.textView.setText(str);
        // Only the TextView is clickable, not the whole row. The listener is set again on each
        // bind, so it always reports this row's current position.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener !=null){
                    mOnItemClickListener.onClick(postion);
                }

            }
        });

        return view;
    }

    public static final class ViewHolder {
        TextView textView;
    }
}
