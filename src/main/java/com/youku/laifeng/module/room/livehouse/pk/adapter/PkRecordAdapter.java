/*
 * ListView adapter that shows PK records with two sides per row. getView inflates a row layout
 * only when no recycled view is offered and keeps a ViewHolder in the view's tag. Each bind fills
 * both sides' names, scores and images, picks a result icon from w, and colours the two scores by
 * comparing aq and bq. The record list is held by reference, not copied.
 */
package com.youku.laifeng.module.room.livehouse.pk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkRecordBean;
import com.youku.live.laifengcontainer.wkit.component.pk.view.AdjustTextView;

import java.util.List;

/**
 * about pk dialog
 */

public class PkRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<PkRecordBean> mRecordList;

    public PkRecordAdapter(Context mContext, List<PkRecordBean> mRecordList) {
        this.mContext = mContext;
        this.mRecordList = mRecordList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the ListView asks for no rows and does not reach getItem
        // or getView.
        return mRecordList == null ? 0 : mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows take the holder from the tag and skip inflating and the view lookups. The
        // tag set here is what the else branch reads back, so the two must stay in step.
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.lf_dialog_item_pk_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PkRecordBean bean = mRecordList.get(position);
        viewHolder.aNameTv.setText(bean.atn);
        viewHolder.aPointTv.setText(String.valueOf(bean.aq));
        viewHolder.bNameTv.setText(bean.btn);
        viewHolder.bPointTv.setText(String.valueOf(bean.bq));

        ImageLoader.getInstance().displayImage(bean.atu, viewHolder.aIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
        ImageLoader.getInstance().displayImage(bean.btu, viewHolder.bIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
        // A w of 0 shows the win drawable, and any other value shows the lose drawable.
        viewHolder.pkStatusIv.setImageResource(bean.w == 0 ? R.drawable.lf_pk_win : R.drawable.lf_pk_lose);

        // Equal scores colour both sides lf_CTB05; otherwise the higher score gets lf_CT02 and the
        // lower lf_CTB05. For example, 5 against 3 colours the left score lf_CT02. Recycled rows
        // keep their old colours, so each branch sets both views.
        if(bean.aq == bean.bq) {
            viewHolder.aPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
            viewHolder.bPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
        } else if(bean.aq > bean.bq) {
            viewHolder.aPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CT02));
            viewHolder.bPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
        } else if(bean.aq < bean.bq) {
            viewHolder.aPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
            viewHolder.bPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CT02));
        }

        return convertView;
    }

    /**
     * Caches a row's views so they are looked up once per inflated row, not on every bind.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView aIv;
        public TextView  aNameTv;
        public AdjustTextView  aPointTv;
        public ImageView bIv;
        public TextView bNameTv;
        public AdjustTextView bPointTv;
        public ImageView pkStatusIv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // The a fields take the me* views from the row layout, and the b fields take the
            // rival* views.
            this.aIv = (ImageView) rootView.findViewById(R.id.meIv);
            this.bIv = (ImageView) rootView.findViewById(R.id.rivalIv);
            this.pkStatusIv = (ImageView) rootView.findViewById(R.id.pkStatusIv);
            this.aPointTv = (AdjustTextView) rootView.findViewById(R.id.mePointTv);
            // The typeface is applied once, when the holder is created, so binds don't set it
            // again.
            aPointTv.setTypeface(Utils.getTypeFace());
            this.aNameTv = (TextView) rootView.findViewById(R.id.meNameTv);
            this.bPointTv = (AdjustTextView) rootView.findViewById(R.id.rivalPointTv);
            bPointTv.setTypeface(Utils.getTypeFace());
            this.bNameTv = (TextView) rootView.findViewById(R.id.rivalNameTv);
        }
    }
}
