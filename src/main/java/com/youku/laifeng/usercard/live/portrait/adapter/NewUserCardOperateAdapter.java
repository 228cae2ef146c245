/*
 * Renders each operation item as a tappable text row, recycling row views through a holder kept in
 * the view tag, and passes each tap to the listener held by BaseListAdapter as a row position.
 */
package com.youku.laifeng.usercard.live.portrait.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.usercard.R;

/**
 * Each row is a single button. Its text is the item's toString(), and a click reports the row's
 * position to the item click listener.
 */
public class NewUserCardOperateAdapter extends BaseListAdapter {
    private Context mContext;
    public NewUserCardOperateAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view gets a new holder stored as its tag, and a recycled view reuses its holder,
        // so findViewById runs once per row view.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_user_card_fans_wall_operate_item_,parent,false);
            viewHolder = new ViewHolder();

            viewHolder.btn = (TextView) convertView.findViewById(R.id.lf_user_card_id_item_btn);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String operation = mListItems.get(position).toString();
        viewHolder.btn.setText(operation);
        // The listener is replaced on every bind, so a recycled button reports its current
        // position rather than the one it was built for; with no listener set, taps do nothing.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    private final static class ViewHolder {
        TextView btn;
    }
}
