/*
 * Supplies list rows for lottery boxes, one row per box, each showing the gift image and a
 * name-times-count label. The constructor stores the caller's list by reference without copying
 * it, so changes to that list show on the next refresh. getView recycles rows through a ViewHolder
 * kept in each row's tag.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.LotteryBox;

import java.util.List;

public class LotteryBoxAdapter extends BaseAdapter {
    private static transient IpChange $ipChange;
    private Context mContext;
    /**
     * Must be non-null, since getCount and getView read it directly.
     */
    private List<LotteryBox> mlist;

    public static class ViewHolder {
        private ImageView mGiftIcon;
        private TextView mGiftNum;
    }

    public LotteryBoxAdapter(Context context, List<LotteryBox> lotteryBoxList) {
        this.mContext = context;
        this.mlist = lotteryBoxList;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        // If the hook claims this key, its boxed Integer is returned in place of the list size.
        if (AndroidInstantRuntime.support(ipChange, "40537")) {
            return ((Integer) ipChange.ipc$dispatch("40537", new Object[]{this})).intValue();
        }
        return this.mlist.size();
    }

    @Override
    public Object getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40541")) {
            return ipChange.ipc$dispatch("40541", new Object[]{this, Integer.valueOf(position)});
        }
        return this.mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40545")) {
            return ((Long) ipChange.ipc$dispatch("40545", new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40552")) {
            return (View) ipChange.ipc$dispatch("40552", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and cached in the tag, and the else branch reads that tag back.
        if (convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.lfcontainer_layout_item_lottery_box, null);
            viewHolder = new ViewHolder();
            viewHolder.mGiftIcon = (ImageView) convertView.findViewById(R.id.icon_lottery_gift);
            viewHolder.mGiftNum = (TextView) convertView.findViewById(R.id.tv_lottery_gift);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LotteryBox data = this.mlist.get(position);
        // The image service is looked up at bind time. If none is registered, a recycled row's
        // icon keeps the image it last showed.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRect(data.giftUrl, viewHolder.mGiftIcon);
        }
        // Joins name, "x" and count with no spaces; for example, giftName Rose with giftNum 5
        // shows as Rosex5.
        viewHolder.mGiftNum.setText(data.giftName + "x" + data.giftNum);
        return convertView;
    }
}
