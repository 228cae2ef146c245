/*
 * Binds the number-keypad cells of the gift panel to a grid, choosing one of three layouts from
 * each KeyBoardBean's type. The constructor's type-support object maps type 0 and 1 to their own
 * layout and view type and sends every other type to the third. convert then works on the layout
 * the holder was built with. Only the first layout shows the item's name as text. All three
 * layouts hide the divider after every third cell, so the dividers fall between the columns of a
 * three-column grid.
 */
package com.youku.laifeng.lib.gift.panel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youku.giftshowwidget.R;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.MultiItemCommonAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;

import java.util.List;

/**
 * 小键盘适配器
 */

public class GiftKeyBoardAdapter extends MultiItemCommonAdapter<KeyBoardBean> {

    public GiftKeyBoardAdapter(Context context, List<KeyBoardBean> datas) {

        // Layout and view type are chosen by the same rule, so a recycled view always has the
        // layout its type expects. For example, type 5 gives layout num_2 and view type 2.
        // getViewTypeCount of 3 covers the view types 0 to 2 that this rule returns.
        super(context, datas, new MultiItemTypeSupport<KeyBoardBean>() {
            @Override
            public int getLayoutId(int position, KeyBoardBean item) {
                int layoutId = R.layout.lf_send_gift_keyborad_num_2;
                if (item.type == 0) {
                    layoutId = R.layout.lf_send_gift_keyborad_num_0;
                } else if (item.type == 1) {
                    layoutId = R.layout.lf_send_gift_keyborad_num_1;
                }
                return layoutId;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position, KeyBoardBean item) {
                int viewType = 2;
                if (item.type == 0) {
                    viewType = 0;
                } else if (item.type == 1) {
                    viewType = 1;
                }
                return viewType;
            }
        });
    }

    /**
     * The branch is chosen from the holder's inflated layout, not from item.type, so each branch
     * only looks up views that exist in that layout.
     */
    @Override
    public void convert(CommonViewHolder holder, int position, KeyBoardBean item) {
        if (holder.getLayoutId() == R.layout.lf_send_gift_keyborad_num_0) {
            TextView textViewNum = (TextView) holder.getView(R.id.id_tv);
            // String.valueOf turns a null name into the text "null" instead of failing.
            textViewNum.setText(String.valueOf(item.name));

            View spacer = holder.getView(R.id.id_v_sp);

            // The divider is hidden exactly when (position + 1) is a multiple of 3, at the end of
            // a row, whether or not the cell is the last one. With 10 cells, positions 2, 5 and 8
            // lose the divider, while 9, the lone cell on the last row, keeps it.
            if ((position + 1) % 3 == 0) {
                if (position == getCount() - 1) {
                    if ((position + 1) % 3 == 0) {
                        spacer.setVisibility(View.GONE);
                    } else {
                        spacer.setVisibility(View.VISIBLE);
                    }
                } else {
                    spacer.setVisibility(View.GONE);
                }
            } else {
                spacer.setVisibility(View.VISIBLE);
            }
        } else if (holder.getLayoutId() == R.layout.lf_send_gift_keyborad_num_1) {
            View spacer = holder.getView(R.id.id_v_sp);
            if ((position + 1) % 3 == 0) {
                if (position == getCount() - 1) {
                    if ((position + 1) % 3 == 0) {
                        spacer.setVisibility(View.GONE);
                    } else {
                        spacer.setVisibility(View.VISIBLE);
                    }
                } else {
                    spacer.setVisibility(View.GONE);
                }
            } else {
                spacer.setVisibility(View.VISIBLE);
            }
        } else if (holder.getLayoutId() == R.layout.lf_send_gift_keyborad_num_2) {
            View spacer = holder.getView(R.id.id_v_sp);
            if ((position + 1) % 3 == 0) {
                if (position == getCount() - 1) {
                    if ((position + 1) % 3 == 0) {
                        spacer.setVisibility(View.GONE);
                    } else {
                        spacer.setVisibility(View.VISIBLE);
                    }
                } else {
                    spacer.setVisibility(View.GONE);
                }
            } else {
                spacer.setVisibility(View.VISIBLE);
            }
        }
    }
}
