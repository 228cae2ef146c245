/*
 * Shows the user's package gifts in a grid, one cell per BeanRoomGift, with an icon, a name, a
 * count and a border that marks selection. The icon URL comes from the Gifts registry by gift id.
 * The selected flag lives on each BeanRoomGift, and getSelectedGid scans for it. Cells are
 * recycled through a ViewHolder kept in the view tag, and landscape mode sets the name spacing
 * when a cell is first built.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.gift.model.Gifts.BeanRoomGift;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.lib.gift.show.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends BaseAdapter {

    private Context mContext;
    private boolean mIsLand;
    private List<BeanRoomGift> mPackageList = new ArrayList<BeanRoomGift>();

    public PackageAdapter( Context context, boolean isLand ) {
        this.mContext = context;
        mIsLand = isLand;
    }

    /**
     * Stores the given list itself rather than a copy, then redraws.
     */
    public void setData( List<BeanRoomGift> packageList ) {
        this.mPackageList = packageList;
        notifyDataSetChanged();
    }

    /**
     * The gid of the package item that is selected, or -1 when none is.
     */
    public int getSelectedGid() {
        // Returns the first selected gift in list order and narrows its long gid to int; an empty
        // list also gives -1.
        for (BeanRoomGift gift : mPackageList) {
            if (gift.isSelected()) {
                return (int) gift.getGid();
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mPackageList.size();
    }

    @Override
    public Object getItem( int position ) {
        return mPackageList.get(position);
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView,ViewGroup parent ) {
        ViewHolder viewHolder;
        if ( convertView == null ) {
            convertView = LayoutInflater.from(mContext).inflate( R.layout.package_cell, null );
            viewHolder = new ViewHolder();
            viewHolder.packageIV = (ImageView)convertView.findViewById( R.id.package_imageview );
            viewHolder.packageNummText = (StrokeTextView)convertView.findViewById(R.id.package_num_tv);
            viewHolder.mImageLayout = (LinearLayout) convertView.findViewById(R.id.package_imageview_layout);
            viewHolder.packageNameText = (TextView) convertView.findViewById(R.id.package_name_tv);
            // Applied only when a cell is inflated, and recycled cells keep that margin. mIsLand
            // is fixed for the adapter's life, so every cell gets the same spacing.
            if ( mIsLand ) {
                RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams)viewHolder.packageNameText.getLayoutParams();
                nameParams.topMargin = Utils.DpToPx(1);
                viewHolder.packageNameText.setLayoutParams(nameParams);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanRoomGift beanRoomGift = mPackageList.get(position);
        // Assumes Gifts knows every package gift id; the bIcon URL it returns may be empty.
        String url = Gifts.getInstance().getGiftById(beanRoomGift.getId()).getbIcon();
        // The image layout and the count view are tagged with the gift id, so code holding either
        // view can read back which gift the cell shows.
        viewHolder.mImageLayout.setTag(beanRoomGift.getId());
        // Both branches set the background, because a recycled cell may have shown a gift with the
        // other selection state.
        if (beanRoomGift.isSelected())
            viewHolder.mImageLayout.setBackgroundResource(R.drawable.gift_border_focused);
        else
            viewHolder.mImageLayout.setBackgroundResource(R.drawable.gift_border);

        if (TextUtils.isEmpty(url)) {
            viewHolder.packageIV.setImageResource(R.drawable.default_gift);
        } else {
            // The URL kept in the image view's tag skips reloading when a recycled cell already
            // shows the same icon; a new URL is tagged before the load starts.
            if ( viewHolder.packageIV.getTag() == null || !url.equals(viewHolder.packageIV.getTag()) ) {
                viewHolder.packageIV.setTag(url);
                ImageLoader.getInstance().displayImage( url, viewHolder.packageIV, LiveBaseApplication.getInstance().getPackageRoundOption());
            }
        }
        String name = beanRoomGift.getName();
        // An empty or null name clears the text, so a recycled cell does not keep the previous
        // gift's name.
        if (TextUtils.isEmpty(name)) {
            viewHolder.packageNameText.setText("");
        } else {
            viewHolder.packageNameText.setText(name);
        }

        long num = beanRoomGift.getCount();
        // The count is passed as a string into the package_num format resource.
        String strCount = String.format( mContext.getString(R.string.package_num), String.valueOf( num ) );
        viewHolder.packageNummText.setText(strCount);
        viewHolder.packageNummText.setTag(beanRoomGift.getId());
        return convertView;
    }

    class ViewHolder {
        ImageView packageIV;
        TextView packageNameText;
        StrokeTextView packageNummText;
        LinearLayout mImageLayout;
    }

}
