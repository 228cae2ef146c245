/*
 * Feeds a list widget one row per FocusLivingModel, showing a cover image, viewer count, anchor
 * nickname and live duration. The list given to the constructor is held by reference, so later
 * changes to it show up once the list widget is told to refresh. getView inflates a row only when
 * no recycled view is offered, caches its child views in a ViewHolder kept as the view tag, and
 * rewrites every shown field on each call so a reused row never keeps values from its previous
 * position.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.FocusLivingModel;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import java.util.List;

public class FocusLivingAdapter extends BaseAdapter {

    private Context mContext;
    private List<FocusLivingModel> mFocusLivingModels;

    public FocusLivingAdapter(Context context, List<FocusLivingModel> focusLivingModels) {
        mContext = context;
        mFocusLivingModels = focusLivingModels;
    }

    @Override
    public int getCount() {
        return mFocusLivingModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mFocusLivingModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_focus_living_item, null);
            holder.tvCover = (ImageView) convertView.findViewById(R.id.iv_focus_living_cover);
            holder.tvOnlineCount = (TextView) convertView.findViewById(R.id.tv_focus_living_online_count);
            holder.tvAnchorName = (TextView) convertView.findViewById(R.id.tv_focus_living_anchor_name);
            holder.tvLivingTime = (TextView) convertView.findViewById(R.id.tv_focus_living_living_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FocusLivingModel model = mFocusLivingModels.get(position);

        // Cover loading goes through Universal Image Loader's shared instance using the
        // getRectOption display options, and the image is set on the row's view when loading
        // completes.
        ImageLoader.getInstance().displayImage(model.coverLink, holder.tvCover, LFImageLoaderTools.getInstance().getRectOption());
        holder.tvAnchorName.setText(model.nickName);
        // Appends the suffix meaning people watching, so an onlineNum of 1200 shows as 1200人在看.
        holder.tvOnlineCount.setText(model.onlineNum + "人在看");
        // Prefixes the duration that ShowNumberUtils formats from showTime with 开播, meaning went
        // live.
        holder.tvLivingTime.setText("开播" + ShowNumberUtils.calculateShowTimeByMilliseconds(model.showTime));

        return convertView;
    }

    /**
     * Holds the four child views looked up once per inflated row, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        public ImageView tvCover;
        public TextView tvOnlineCount;
        public TextView tvAnchorName;
        public TextView tvLivingTime;
    }
}
