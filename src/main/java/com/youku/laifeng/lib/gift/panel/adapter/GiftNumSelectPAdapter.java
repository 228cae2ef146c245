/*
 * Fills the gift-count picker shown at the top right of the gift panel, picking one of three
 * layouts from each GiftNumBean's type. Type 0 shows a count with its description, type 1 shows
 * only a description, and any other type uses a third layout that binds no data. Layout and view
 * type come from the same branches, so recycled rows keep matching layouts.
 */
package com.youku.laifeng.lib.gift.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.youku.giftshowwidget.R;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.MultiItemCommonAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;

import java.util.List;

/**
 * 礼物面板,右上角赠送的礼物数量选择面板的适配器
 */

public class GiftNumSelectPAdapter extends MultiItemCommonAdapter<GiftNumBean> {

    public GiftNumSelectPAdapter(Context context, List<GiftNumBean> datas) {

        // Type 0 maps to layout 0 and view type 0, and type 1 to layout 1 and view type 1. Every
        // other value falls back to layout 2 and view type 2, which stays within the count of 3.
        super(context, datas, new MultiItemTypeSupport<GiftNumBean>() {
            @Override
            public int getLayoutId(int position, GiftNumBean giftNumBean) {

                int layoutId = R.layout.lf_sen_gift_sel_num_2;
                if (giftNumBean.type == 0) {
                    layoutId = R.layout.lf_sen_gift_sel_num_0;
                } else if (giftNumBean.type == 1) {
                    layoutId = R.layout.lf_sen_gift_sel_num_1;
                }
                return layoutId;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position, GiftNumBean giftNumBean) {
                int viewType = 2;
                if (giftNumBean.type == 0) {
                    viewType = 0;
                } else if (giftNumBean.type == 1) {
                    viewType = 1;
                }
                return viewType;
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, int position, GiftNumBean giftNumBean) {

        // Dispatch uses the holder's layout id, which already reflects the type mapping above.
        if (holder.getLayoutId() == R.layout.lf_sen_gift_sel_num_0) {
            TextView textViewNum = (TextView) holder.getView(R.id.id_tv_num);
            textViewNum.setText(String.valueOf(giftNumBean.num));

            TextView textViewDesc = (TextView) holder.getView(R.id.id_tv_desc);
            // An empty or null name is shown as an empty string, so a recycled row never keeps the
            // previous item's text.
            textViewDesc.setText(TextUtils.isEmpty(giftNumBean.name) ? "" : giftNumBean.name);
        } else if (holder.getLayoutId() == R.layout.lf_sen_gift_sel_num_1) {
            TextView textViewDesc = (TextView) holder.getView(R.id.id_tv);
            textViewDesc.setText(TextUtils.isEmpty(giftNumBean.name) ? "" : giftNumBean.name);
        } else if (holder.getLayoutId() == R.layout.lf_sen_gift_sel_num_2) {

        }
    }
}
