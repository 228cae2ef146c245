/*
 * Shows each entry of the inherited data list as one button-style TextView whose text is that
 * entry's toString(). Rows are reused through a ViewHolder kept in the view tag. Every bind
 * attaches a click listener that carries this adapter and the row position.
 */
package com.youku.crazytogether.app.modules.user_card_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.BaseListAdapter;

public class NewUserCardOperateAdapter extends BaseListAdapter {

    /**
     * Used only to get a LayoutInflater, so it must be a Context that can inflate the item layout.
     */
    private Context context;

    public NewUserCardOperateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Inflate and find the TextView only when there is no recycled row; a recycled row brings
        // its holder back through getTag, which keeps the tag and layout in step.
        ViewHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.fans_wall_operate_item, parent, false);
            holder = new ViewHolder();
            holder.btn = (TextView) v.findViewById(R.id.btn);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // For OperationItem entries toString() is the enum's label, so constants with an empty
        // label show a blank button.
        String des = data.get(position).toString();
        holder.btn.setText(des);
        // A new listener is set on every bind, so a recycled row never keeps the position it had
        // before.
        holder.btn.setOnClickListener(new OperateItemClickListener(this, position));

        return v;
    }

    private final class ViewHolder {
        TextView btn;
    }

}
