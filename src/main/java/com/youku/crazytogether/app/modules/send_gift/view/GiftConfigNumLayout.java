/*
 * A vertical layout that offers how many of a gift to send, in a three-column grid. setGiftNums
 * builds the option list, pads it to whole rows and sizes the grid to fit. It then reports the new
 * height and installs the adapter and click handler. A single OnGiftConfigClickListener receives
 * both the height and the clicks.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.lib.gift.panel.adapter.GiftNumSelectPAdapter;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;

/**
 * 礼物倍数选择布局
 */

public class GiftConfigNumLayout extends LinearLayout {

    @Bind(R.id.id_gv)
    NoScrollGridView gridView;

    private ArrayList<GiftNumBean> gifts = new ArrayList<>();

    public GiftConfigNumLayout(Context context) {
        this(context, null);
    }

    public GiftConfigNumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftConfigNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // ButterKnife.bind must follow the inflate so gridView is set before setGiftNums uses it.
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_config_layout, this, true);
        ButterKnife.bind(this);
    }

    public void setGiftNums(ArrayList<GiftNumBean> nums, int cusDefNum) {
        // Options are the given nums in order, then an anchor count when cusDefNum is positive,
        // then the custom entry, which is always added.
        gifts.clear();
        gifts.addAll(nums);
        if (cusDefNum > 0)
            gifts.add(new GiftNumBean("播客定义", cusDefNum, 0));
        gifts.add(new GiftNumBean("自定义", 1, 1));

        // Fillers pad the list to a multiple of three. For example, three presets and no anchor
        // count give four items; remainder 1 adds two fillers, making six.
        int remain = gifts.size() % 3;
        if (remain == 1) {  //三个一行,剩一个则加两个假数据
            gifts.add(new GiftNumBean("假数据", -1, 2));
            gifts.add(new GiftNumBean("假数据", -1, 2));
        } else if (remain == 2) { //剩两个则加一个假数据
            gifts.add(new GiftNumBean("假数据", -1, 2));
        }

        // GridView 高度 一行 60
        int rowN = gifts.size() / 3 + (gifts.size() % 3 == 0 ? 0 : 1);
        // The cast holds only while the grid's direct parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) gridView.getLayoutParams();
        layoutParams.height = ViewUtils.dp2px(60) * rowN;
        gridView.setLayoutParams(layoutParams);

        // Only a listener set before this call hears the height.
        if (listener != null) {
            listener.onHeightChanged(layoutParams.height);
        }

        GiftNumSelectPAdapter numAdapter = new GiftNumSelectPAdapter(getContext(), gifts);
        gridView.setAdapter(numAdapter);

        // Each call installs a new adapter and click handler, replacing the previous ones.
        gridView.setOnItemClickListener(new GiftNumItemClickListener(this, numAdapter));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Read by the click handler at click time, so a listener set after setGiftNums still receives
     * clicks.
     */
    private OnGiftConfigClickListener listener;

    public void setOnGiftConfigClickListener(OnGiftConfigClickListener listener) {
        this.listener = listener;
    }

    /**
     * A count of the list: type 0 (a preset or the anchor's) is chosen, type 1 opens the custom
     * keyboard, type 2 only fills a row.
     */
    static class GiftNumItemClickListener implements AdapterView.OnItemClickListener {

        private final GiftConfigNumLayout layout;
        private final GiftNumSelectPAdapter adapter;

        GiftNumItemClickListener(GiftConfigNumLayout layout, GiftNumSelectPAdapter adapter) {
            this.layout = layout;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GiftNumBean bean = adapter.getItem(position);
            if (layout.listener == null) {
                return;
            }
            if (bean.type == 0) {
                layout.listener.onGiftClick(bean.num);
            } else if (bean.type == 1) {
                layout.listener.onCustomClick();
            }
        }
    }

    /**
     * The height is in pixels, as computed in setGiftNums; onGiftClick receives the chosen count.
     */
    public interface OnGiftConfigClickListener {
        void onHeightChanged(int height);

        void onGiftClick(long num);

        void onCustomClick();
    }
}
