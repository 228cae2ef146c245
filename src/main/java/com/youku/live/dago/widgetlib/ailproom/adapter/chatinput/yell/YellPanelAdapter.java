/*
 * Binds a list of YellInfoBean to grid cells, each showing one image loaded through Phenix at the
 * bean's w and h in dp. Every cell is made a quarter of the screen width left after a 12dp margin
 * on each side. Tapping the image reports that cell's bean to the OnItemClickListener given at
 * construction, which YellPanel turns into a message. setData keeps the caller's list by reference
 * and redraws every row.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.yell;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.adapter.YellInfoBean;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;

public class YellPanelAdapter extends RecyclerView.Adapter<YellPanelAdapter.ViewHolder> {

    /**
     * May be null until setData is called; getItemCount then reports zero rows, so
     * onBindViewHolder is never reached with a null list.
     */
    private ArrayList<YellInfoBean> mDatas;
    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    private int itemWidth;

    public YellPanelAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        onItemClickListener = listener;
        initItemWidth();
    }

    public void setData(ArrayList<YellInfoBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    /**
     * Worked only once, at construction. For example, a 1080px screen with 12dp equal to 36px
     * gives (1080 - 72) / 4 = 252px per cell.
     */
    private void initItemWidth() {
        int screenWidth = UIUtil.getScreenWidth(mContext);
        int width = screenWidth - UIUtil.dip2px(12) * 2;
        this.itemWidth = width / 4;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_yell_panel_recycler_layout, parent, false);
        // When the width is not positive, the cell keeps the size its layout file sets.
        if (this.itemWidth > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(mDatas.get(position));
        // A new listener is set on every bind, so a recycled holder reports the item at the
        // position it was last bound to.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
        }

        public void setData(YellInfoBean yellInfoBean) {
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            if (layoutParams.height != yellInfoBean.h || layoutParams.width != yellInfoBean.w) {
                // The bean's w and h are taken as dp and turned into pixels before they are
                // applied to the image.
                layoutParams.height = UIUtil.dip2px(yellInfoBean.h);
                layoutParams.width = UIUtil.dip2px(yellInfoBean.w);
                mImage.setLayoutParams(layoutParams);
            }
            // The image is requested on every bind, so a recycled cell gets the new item's
            // picture.
            Phenix.instance().load(yellInfoBean.url).into(mImage);
        }
    }

    public interface OnItemClickListener {
        public void onClick(YellInfoBean item);
    }
}
