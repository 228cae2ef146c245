/*
 * Backs a list view of red-packet records: setRecords replaces the adapter's own list and calls
 * notifyDataSetChanged, and the list view then asks getCount and getView for rows. Each row view
 * is inflated once and reused through a ViewHolder kept in its tag, so getView only rebinds the
 * two text fields for each position.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacketRecordBeanV2;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordAdapterV2 extends BaseAdapter {

    private Context context;
    /**
     * Starts empty rather than null, so getCount returns 0 before setRecords is first called.
     */
    private List<RedPacketRecordBeanV2> records = new ArrayList<>();

    public RedPacketRecordAdapterV2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setRecords changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketRecordBeanV2 record = records.get(position);
        ViewHolder holder = null;
        // A recycled view already carries its ViewHolder in the tag, so the findViewById lookups
        // run only for freshly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.redpacketrecordad_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null n is shown as an empty string, which also clears any text left over from the
        // recycled row.
        holder.nameView.setText(record.n != null ? record.n : "");
        holder.coinView.setText(String.format(context.getResources().getString(R.string.lf_red_packet_record_2), ShowNumberUtils.formatNumber(record.c)));
        return convertView;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show up; a null list only clears the rows.
     */
    public void setRecords(List<RedPacketRecordBeanV2> data){
        records.clear();
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        private TextView nameView;
        private TextView coinView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.id_name);
            coinView = (TextView) view.findViewById(R.id.id_coin);
        }
    }
}
