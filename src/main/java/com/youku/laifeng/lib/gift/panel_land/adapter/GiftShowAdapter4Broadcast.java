/*
 * Binds GiftInfoBean items to GiftItemView4Broadcast cells in a grid and keeps each bean's
 * isChecked flag in step with the cell on screen. convert pushes a bean into its cell's view.
 * selected and unSelected first change the flag in mDatas, then refresh the matching child view
 * directly instead of rebinding the whole grid. unSelected finds the earlier gift by id, and
 * redraws it only if its cell is visible and still shows that gift.
 */
package com.youku.laifeng.lib.gift.panel_land.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.youku.giftshowwidget.R;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.view.GiftCheckableImageView;
import com.youku.laifeng.lib.gift.panel_land.widgets.GiftItemView4Broadcast;

import java.util.List;

public class GiftShowAdapter4Broadcast extends CommonAdapter<GiftInfoBean> {


    public GiftShowAdapter4Broadcast(Context context, int layoutId, List<GiftInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final GiftInfoBean giftInfoBean) {
        final GiftItemView4Broadcast giftItemView = holder.getView(R.id.id_gift_item_view);
        giftItemView.setData(giftInfoBean);
    }

    public void selected(AdapterView<?> parent, int position) {
        GridView gv = (GridView) parent;

        mDatas.get(position).isChecked = true;
        // Grid children exist only for visible rows, so the adapter position is shifted by the
        // first visible position: position 12 with first visible 8 gives child 4.
        GiftItemView4Broadcast view = (GiftItemView4Broadcast) parent.getChildAt(position - gv.getFirstVisiblePosition());
        view.updateCheckState(mDatas.get(position));
    }

    /**
     * 取消上一次选中状态
     *
     * @param parent 当前界面父层，当前见所在的gridview
     * @param lastSelectedGid 上次选中的gift的id
     */
    public void unSelected(AdapterView<?> parent, long lastSelectedGid) {
        // -1 means there was no earlier selection, so there is nothing to clear.
        if (lastSelectedGid == -1l) {
            return;
        }
        int index = -1;
        // Linear scan by gift id; only the first matching bean is cleared, then the loop stops.
        for (int i = 0; i < getCount(); i++) {
            if (mDatas.get(i).id == lastSelectedGid) {
                index = i;
                mDatas.get(index).isChecked = false;
                break;
            }
        }
        if (index == -1 || index >= getCount()) {
            return;
        }

        // Converts the adapter index to a child index; a negative value means the cell has
        // scrolled above the visible area.
        int c_index = index - parent.getFirstVisiblePosition();

        if (c_index < 0) {
            return;
        }
        View view = parent.getChildAt(c_index);

        if (view != null) {
            GiftCheckableImageView imageView = (GiftCheckableImageView) view.findViewById(R.id.id_iv_check_state);
            // Views are reused while scrolling, so the image's tag is checked against the id; a
            // cell now showing another gift is left untouched, though its bean flag is already
            // cleared.
            long tag = (long) imageView.getTag();
            if (tag != lastSelectedGid) {
                return;
            }

            ((GiftItemView4Broadcast) view).updateCheckState(mDatas.get(index));
        }
    }
}
