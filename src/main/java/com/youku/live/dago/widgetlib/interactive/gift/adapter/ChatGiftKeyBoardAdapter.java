/*
 * Grid adapter for a number keypad of three columns. Each KeyBoardBean's type picks one of three
 * row layouts and a matching view type. convert then sets the label for type 0 rows and shows or
 * hides a separator view based on the item's column.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;

import java.util.List;

public class ChatGiftKeyBoardAdapter extends MultiItemCommonAdapter<KeyBoardBean> {

    public ChatGiftKeyBoardAdapter(Context context, List<KeyBoardBean> datas) {
        // The type support maps each item to a layout and a view type. Both branch on the same
        // type field, so layout and view type stay paired one to one.
        super(context, datas, new MultiItemTypeSupport<KeyBoardBean>() {

            @Override
            public int getLayoutId(int position, KeyBoardBean item) {
                // Type 0 and type 1 get their own layouts; any other value, including negative
                // ones, falls through to the third layout.
                if (item.type == 0) {
                    return R.layout.chat_ykl_send_gift_keyboard_num_0;
                } else if (item.type == 1) {
                    return R.layout.chat_ykl_send_gift_keyboard_num_1;
                } else {
                    return R.layout.chat_ykl_send_gift_keyboard_num_2;
                }

            }

            @Override
            public int getItemViewType(int position, KeyBoardBean item) {
                // View types mirror the layout choice above, so a recycled row always has the
                // layout its type implies.
                if (item.type == 0) {
                    return 0;
                } else if (item.type == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }

            @Override
            public int getViewTypeCount() {
                // Must be 3 so that every value returned by getItemViewType (0, 1, 2) is in range.
                return 3;
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, int position, KeyBoardBean keyBoardBean) {

        // Only type 0 rows have a label filled from the bean's name; the other two layouts only
        // get the separator rule.
        if (holder.getLayoutId() == R.layout.chat_ykl_send_gift_keyboard_num_0) {

            TextView textView = holder.getView(R.id.id_tv);

            textView.setText(keyBoardBean.name);
            View id_v_sp = holder.getView(R.id.id_v_sp);
            // The column is counted from 1, and a result of 0 means the third column. Example:
            // position 2 gives 3 % 3 = 0 (third column), and position 4 gives 5 % 3 = 2 (second
            // column).
            int column = (position + 1) % 3;

            // Both inner branches end in GONE when column is 0, so every third-column item hides
            // its separator, the last item included. Items in other columns keep it VISIBLE.
            if (column == 0) {
                if (position != getCount() - 1) {
                    id_v_sp.setVisibility(View.GONE);
                } else {
                    if (column == 0) {
                        id_v_sp.setVisibility(View.GONE);
                    } else {
                        id_v_sp.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                id_v_sp.setVisibility(View.VISIBLE);
            }
        } else if (holder.getLayoutId() == R.layout.chat_ykl_send_gift_keyboard_num_1) {
            // Same separator rule as the type 0 row, with no label to set.
            View id_v_sp = holder.getView(R.id.id_v_sp);
            int column = (position + 1) % 3;
            if (column == 0) {
                if (position != getCount() - 1) {
                    id_v_sp.setVisibility(View.GONE);
                } else {
                    if (column == 0) {
                        id_v_sp.setVisibility(View.GONE);
                    } else {
                        id_v_sp.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                id_v_sp.setVisibility(View.VISIBLE);
            }

        } else if (holder.getLayoutId() == R.layout.chat_ykl_send_gift_keyboard_num_2) {
            // Same separator rule again, for the third layout.
            View id_v_sp = holder.getView(R.id.id_v_sp);
            int column = (position + 1) % 3;
            if (column == 0) {
                if (position != getCount() - 1) {
                    id_v_sp.setVisibility(View.GONE);
                } else {
                    if (column == 0) {
                        id_v_sp.setVisibility(View.GONE);
                    } else {
                        id_v_sp.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                id_v_sp.setVisibility(View.VISIBLE);
            }
        }

    }
}
