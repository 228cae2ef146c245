/*
 * Lists captured mtop requests, one row each, with the api name as label and the response code as
 * value. Data comes in through setData. Any row tap opens MtopInfoDetailActivity and passes only
 * that request's id, as the extra keyed id.
 */
package com.youku.laifeng.debugkits.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.bean.MtopInfo;
import com.youku.laifeng.debugkits.ui.mtop.MtopInfoDetailActivity;

import java.util.List;

/**
 * The captured requests, one row each with the api name and the status code; a tap opens the
 * request's detail page by its id.
 */
public class MtopInfoAdapter extends RecyclerView.Adapter<MtopInfoAdapter.InfoHolder> {
    private final Context mContext;
    /**
     * Null until setData is called, and read as zero rows until then.
     */
    private List<MtopInfo> mData;

    public MtopInfoAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MtopInfo> data) {
        // The given list is kept by reference, not copied.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(LayoutInflater.from(mContext).inflate(R.layout.lf_debugkits_list_item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        final MtopInfo info = mData.get(position);
        holder.label.setText(info.apiName);
        // String.valueOf turns the code into text; an int handed straight to setText would be
        // taken as a string resource id.
        holder.value.setText(String.valueOf(info.getResponseCode()));
        // Every row is clickable, and each bind replaces the listener, so a recycled row never
        // opens an old request.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MtopInfoDetailActivity.class);
                intent.putExtra("id", info.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        InfoHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_textview_label);
            value = (TextView) itemView.findViewById(R.id.lf_debugkits_list_item_textview_content);
        }
    }
}
