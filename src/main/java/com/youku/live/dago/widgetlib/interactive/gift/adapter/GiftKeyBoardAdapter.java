/*
 * Turns a list of KeyBoardBean items into keypad cells for a list view that uses several item
 * types. The constructor gives the base adapter an item-type helper that picks one of three
 * layouts and view types from each bean's type field. convert then fills each reused holder by
 * checking which layout it was built with: it sets the label text for the first layout and shows
 * or hides the separator for all three. Each method first asks AndroidInstantRuntime whether
 * $ipChange handles its key, and if so returns that dispatch result instead of running its own
 * body.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;

import java.util.List;

public class GiftKeyBoardAdapter extends MultiItemCommonAdapter<KeyBoardBean> {
    /**
     * When AndroidInstantRuntime.support reports this active for a key, convert hands its
     * arguments to it in an Object array, receiver first, and returns without running its own
     * body.
     */
    private static transient IpChange $ipChange;

    public GiftKeyBoardAdapter(Context context, List<KeyBoardBean> list) {
        // Layout and view type must agree: a bean of type 1 gets view type 1 and the num_1 layout,
        // so a holder reused for that type already has the matching views.
        super(context, list, new MultiItemTypeSupport<KeyBoardBean>() {
            private static transient IpChange $ipChange;

            @Override
            public int getLayoutId(int position, KeyBoardBean keyBoardBean) {
                if (AndroidInstantRuntime.support($ipChange, "34302")) {
                    return ((Integer)$ipChange.ipc$dispatch(
                            "34302", new Object[]{this, Integer.valueOf(position), keyBoardBean})).intValue();
                }

                // Any type other than 0 or 1, negative values included, falls through to the num_2
                // layout.
                return keyBoardBean.type == 0 ? R.layout.dago_pgc_ykl_send_gift_keyboard_num_0
                        : keyBoardBean.type == 1 ? R.layout.dago_pgc_ykl_send_gift_keyboard_num_1
                                : R.layout.dago_pgc_ykl_send_gift_keyboard_num_2;
            }

            @Override
            public int getItemViewType(int position, KeyBoardBean keyBoardBean) {
                if (AndroidInstantRuntime.support($ipChange, "34319")) {
                    return ((Integer)$ipChange.ipc$dispatch("34319",
                            new Object[]{this, Integer.valueOf(position), keyBoardBean})).intValue();
                }

                // Mirrors getLayoutId so that each view type maps to exactly one layout, and
                // returned values stay within 0..2 to fit getViewTypeCount.
                return keyBoardBean.type == 0 ? 0 : keyBoardBean.type == 1 ? 1 : 2;
            }

            @Override
            public int getViewTypeCount() {
                if (AndroidInstantRuntime.support($ipChange, "34310")) {
                    return ((Integer)$ipChange.ipc$dispatch("34310",
                            new Object[]{this})).intValue();
                }

                // Three matches the distinct values getItemViewType can return, so a new bean type
                // needs this count and both mappings above changed together.
                return 3;
            }
        });
    }

    /**
     * Branches on the holder's layout id rather than bean.type, so it relies on the base adapter
     * having chosen the layout from the same bean.
     */
    @Override
    public void convert(CommonViewHolder holder, int position, KeyBoardBean bean) {
        if (AndroidInstantRuntime.support(GiftKeyBoardAdapter.$ipChange, "34366")) {
            GiftKeyBoardAdapter.$ipChange.ipc$dispatch("34366",
                    new Object[]{this, holder, Integer.valueOf(position), bean});
            return;
        }

        // The separator is hidden after the last key of each row of three.
        int gone = View.GONE;
        // Only the num_0 layout shows bean.name.
        if (holder.getLayoutId() == R.layout.dago_pgc_ykl_send_gift_keyboard_num_0) {
            ((TextView)holder.getView(R.id.id_tv)).setText(bean.name);
            View separator = holder.getView(R.id.id_v_sp);
            // For example, positions 2, 5 and 8 give (position + 1) % 3 == 0 and lose the
            // separator, while position 4 gives 5 % 3 = 2 and keeps it.
            if ((position + 1) % 3 == 0) {
                if (position != this.getCount() - 1) {
                    separator.setVisibility(gone);
                } else if ((position + 1) % 3 == 0) {
                    separator.setVisibility(gone);
                } else {
                    separator.setVisibility(View.VISIBLE);
                }
            } else {
                // Visibility is set both ways because holders are reused, and a separator hidden
                // for an earlier row-ending position would otherwise stay hidden.
                separator.setVisibility(View.VISIBLE);
            }
        } else if (holder.getLayoutId() == R.layout.dago_pgc_ykl_send_gift_keyboard_num_1) {
            View separator = holder.getView(R.id.id_v_sp);
            // Applies the same three-per-row rule as the num_0 branch, to a layout that shows no
            // label.
            if ((position + 1) % 3 == 0) {
                if (position != this.getCount() - 1) {
                    separator.setVisibility(gone);
                } else if ((position + 1) % 3 == 0) {
                    separator.setVisibility(gone);
                } else {
                    separator.setVisibility(View.VISIBLE);
                }
            } else {
                separator.setVisibility(View.VISIBLE);
            }
        } else if (holder.getLayoutId() == R.layout.dago_pgc_ykl_send_gift_keyboard_num_2) {
            View separator = holder.getView(R.id.id_v_sp);
            // Applies the same three-per-row separator rule to the num_2 layout.
            if ((position + 1) % 3 == 0) {
                if (position != this.getCount() - 1) {
                    separator.setVisibility(gone);
                } else if ((position + 1) % 3 == 0) {
                    separator.setVisibility(gone);
                } else {
                    separator.setVisibility(View.VISIBLE);
                }
            } else {
                separator.setVisibility(View.VISIBLE);
            }
        }

    }
}
