/*
 * Renders each list entry as a single text button whose label is the entry's toString, and
 * forwards taps to the inherited item-click listener with that row's position. The list data and
 * the listener come from the base adapter as mListItems and mOnItemClickListener.
 */
package com.youku.crazytogether.app.modules.usercard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;

public class UserCardOperateAdapter extends BaseListAdapter {
    private Context mContext;

    public UserCardOperateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.lf_user_operate_item, null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (TextView) view.findViewById(R.id.btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String operation = mListItems.get(position).toString();
        viewHolder.btn.setText(operation);
        // A fresh listener is attached on every bind because a recycled view may have shown
        // another position before; the captured final position is what gets reported. The null
        // check lets the adapter run with no listener set.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(position);
            }
        });
        return view;
    }

    /**
     * Holds the button view found once per inflated row.
     */
    private final class ViewHolder {
        TextView btn;
    }
}
