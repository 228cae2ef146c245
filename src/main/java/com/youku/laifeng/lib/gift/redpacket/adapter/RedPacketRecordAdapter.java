package com.youku.laifeng.lib.gift.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacketRecordBeanV2;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who opened a red packet; each row shows a name and the coins that user got.
 */
public class RedPacketRecordAdapter extends BaseAdapter {

    private Context context;
    private List<RedPacketRecordBeanV2> records = new ArrayList<>();

    public RedPacketRecordAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketRecordBeanV2 record = records.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.redpacketrecordad_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(record.n != null ? record.n : "");
        holder.coinView.setText(String.format(context.getResources().getString(R.string.lf_red_packet_record_2), ShowNumberUtils.fixCoinsShow(record.c)));
        return convertView;
    }

    /**
     * Replaces the rows with the given records.
     */
    public void addAllAndClear(List<RedPacketRecordBeanV2> data) {
        records.clear();
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        private TextView nameView;
        private TextView coinView;

        ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.id_name);
            coinView = (TextView) view.findViewById(R.id.id_coin);
        }
    }
}
