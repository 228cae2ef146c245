/*
 * Backs the expression grid by keeping its own copy of the items. For each cell it reuses a tagged
 * ViewHolder that loads the picture through Phenix. Cells of type lf_expression fetch their
 * network URL and apply the image when it arrives, while every other type shows its local drawable
 * resource.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net.ExpressionModel;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji表情对应的adapter
 */
public class ExpressionAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExpressionModel.ExpressionItem> mDataSet = new ArrayList<>();

    public ExpressionAdapter(Context context, List<ExpressionModel.ExpressionItem> dataSet) {
        mContext = context;
        // A null list leaves the adapter empty. Items are copied, so later changes to the caller's
        // list are not seen here.
        if (dataSet != null) {
            this.mDataSet.clear();
            this.mDataSet.addAll(dataSet);
        }
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public ExpressionModel.ExpressionItem getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled cell already carries the ViewHolder stored in its tag when it was first
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dago_pgc_item_grid_cell, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.handleView(position);
        return convertView;
    }

    public class ViewHolder {
        private ImageView imgView;

        public ViewHolder(View convertView) {
            imgView = (ImageView) convertView.findViewById(R.id.image);
        }

        public void handleView(final int position) {
            final ExpressionModel.ExpressionItem item = getItem(position);
            if (item == null) {
                return;
            }
            // Comparing from the literal sends a null showType to the local-resource branch.
            if ("lf_expression".equals(item.showType)) {
                // The fetch is asynchronous. On success the drawable is sized to a 35dp square
                // before being set, and a null drawable leaves the view unchanged.
                Phenix.instance().load(item.url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        BitmapDrawable drawable = succPhenixEvent.getDrawable();
                        if (drawable != null) {
                            drawable.setBounds(0, 0, UIUtil.dip2px(35), UIUtil.dip2px(35));
                            imgView.setImageDrawable(drawable);
                        }
                        return false;
                    }
                }).fetch();
            } else {
                // Blank and delete cells load their resource id through Phenix's resource scheme
                // instead of a URL.
                Phenix.instance().load(SchemeInfo.wrapRes(item.localResId)).into(imgView);
            }
        }
    }

}
