/*
 * A vertical layout that shows send-count choices in a grid of three columns and reports a tap to
 * an OnGiftConfigClickListener. setGiftNums builds the item list, sizes the grid to one 60dp row
 * per three items, and installs a fresh adapter and click handler each time. The listener is read
 * when a tap happens, so it may be set before or after setGiftNums.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.lib.gift.panel.adapter.GiftNumSelectPAdapter;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;

public class GiftConfigNumLayout extends LinearLayout {

    private static transient IpChange $ipChange;

    private ArrayList<GiftNumBean> giftNumBeanArrayList = new ArrayList<GiftNumBean>();

    /**
     * Found once in the constructor after the layout is inflated into this view.
     */
    NoScrollGridView gridView;

    /**
     * selectedNum receives a chosen count; showSimulationKeyBord is called when the custom entry
     * is tapped.
     */
    public interface OnGiftConfigClickListener {
        void showSimulationKeyBord();

        void selectedNum(long num);
    }

    private OnGiftConfigClickListener giftConfigListener;


    public GiftConfigNumLayout(Context context) {

        this(context, null);
    }

    public GiftConfigNumLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public GiftConfigNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_config_layout, this, true);
        gridView = (NoScrollGridView) findViewById(R.id.id_gv);

    }


    @Override
    protected void onDetachedFromWindow() {

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38465")){
            change.ipc$dispatch("38465", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();

    }

    public void setOnGiftConfigClickListener(OnGiftConfigClickListener onGiftConfigClickListener){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38471")){
            change.ipc$dispatch("38471", new Object[]{this, onGiftConfigClickListener});
            return;
        }


        this.giftConfigListener = onGiftConfigClickListener;
    }

    /**
     * Lists the gift's counts, the anchor's count when above 0, and "自定义" (the number keyboard),
     * padded to whole rows of three. A count of type 0 is chosen, type 1 opens the keyboard.
     */
    public void setGiftNums(ArrayList<GiftNumBean> nums, int anchorGiftNum) {
        // Clearing first makes a repeated call replace the previous items instead of adding to
        // them.
        giftNumBeanArrayList.clear();
        giftNumBeanArrayList.addAll(nums);
        if (anchorGiftNum > 0)
            giftNumBeanArrayList.add(new GiftNumBean("播客定义", anchorGiftNum, 0));
        giftNumBeanArrayList.add(new GiftNumBean("自定义", 1, 1));
        // Pads with type 2 filler entries until the count is a multiple of three; for example four
        // counts plus the custom entry make five, so one filler is added to reach six, while four
        // counts, an anchor count and the custom entry make six and need none.
        while (giftNumBeanArrayList.size() % 3 != 0) {
            giftNumBeanArrayList.add(new GiftNumBean("假数据", -1, 2));
        }

        LinearLayout.LayoutParams layoutParams = (LayoutParams) gridView.getLayoutParams();
        // Height is one 60dp row per three items, so six items give DpToPx(60) times 2.
        layoutParams.height = Utils.DpToPx(60) * (giftNumBeanArrayList.size() / 3);
        gridView.setLayoutParams(layoutParams);

        final GiftNumSelectPAdapter adapter = new GiftNumSelectPAdapter(getContext(), giftNumBeanArrayList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftNumBean bean = adapter.getItem(position);
                // Taps are ignored while no listener is set; filler entries of type 2 match
                // neither branch and do nothing.
                if (giftConfigListener == null) {
                    return;
                }
                if (bean.type == 0) {
                    giftConfigListener.selectedNum(bean.num);
                } else if (bean.type == 1) {
                    giftConfigListener.showSimulationKeyBord();
                }
            }
        });
    }


}
