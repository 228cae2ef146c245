/*
 * Lists notices as a timeline, one row per notice with a single row type. Each bind sets the
 * visibility of view_1 and view_2 by position, then fills the time and description from that
 * notice.
 */
package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.laifeng.lib.someonepagewidget.R;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShowsNoticeTimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ItemNotice> notices;

    Context context;

    public ShowsNoticeTimeLineAdapter(Context context, List<ItemNotice> notices) {
        this.notices=notices;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder( LayoutInflater.from(context).inflate(R.layout.item_privew_shows, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With just one notice both views are hidden, since position 0 is also the last.
        if(position==0){
            ((TextViewHolder)holder).view_1.setVisibility(View.INVISIBLE);
        }else{
            ((TextViewHolder)holder).view_1.setVisibility(View.VISIBLE);
        }
        if(position==notices.size()-1){
            ((TextViewHolder)holder).view_2.setVisibility(View.INVISIBLE);
        }else{
            ((TextViewHolder)holder).view_2.setVisibility(View.VISIBLE);
        }
            // Month, day, hours and minutes in the default locale and time zone; a new formatter
            // is made per bind.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM月dd日 HH:mm");
            String s=simpleDateFormat.format(new Date(notices.get(position).getStartTime()));
            ((TextViewHolder)holder).tv_time.setText(s);
            ((TextViewHolder)holder).tv_show_name.setText(notices.get(position).getDesc());

    }

    @Override
    public int getItemCount() {
        return notices.size();
    }


    /**
     * Static, so a holder keeps no reference to the adapter; package-private fields let the binder
     * assign them.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_time)TextView tv_time;
        @Bind(R.id.tv_show_name)TextView tv_show_name;
        @Bind(R.id.view_1) View view_1;
        @Bind(R.id.view_2) View view_2;
        TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

 }
