/*
 * Shows a red packet's grab records in a list. addAllAndClear replaces the whole list and tells
 * the list view, and getView fills a new or recycled row from the record at that position.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.RedPacketRecordBean;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who grabbed a red packet (the record page's list); each row shows a name and the coins that user got.
 */
public class RedPacketRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty and is never null; only addAllAndClear changes it.
     */
    private List<RedPacketRecordBean> records = new ArrayList<>();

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
        // A row is inflated only when there is none to recycle. Both texts of a recycled row are
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.redpacketrecordad_item_layout, parent, false);
        }
        RedPacketRecordBean record = records.get(position);
        ((TextView) convertView.findViewById(R.id.id_name)).setText(record.n != null ? record.n : "");
        ((TextView) convertView.findViewById(R.id.id_coin)).setText(String.format(context.getResources().getString(R.string.lf_red_packet_record_2), ShowNumberUtils.fixCoinsShow(record.c)));
        return convertView;
    }

    public void addAllAndClear(List<RedPacketRecordBean> data) {
        records.clear();
        // A null list leaves the records empty, so the list shows no rows.
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }
}
