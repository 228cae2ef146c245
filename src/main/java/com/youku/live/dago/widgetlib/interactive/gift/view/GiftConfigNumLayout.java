/*
 * A vertical LinearLayout that inflates its own layout resource into itself and keeps the
 * NoScrollGridView found there. The shorter constructors pass null attrs and a zero style down to
 * the three-argument one, so all setup runs in one place.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;

public class GiftConfigNumLayout extends LinearLayout {

    NoScrollGridView gridView;
    private ArrayList<GiftNumBean> giftNumBeanArrayList = new ArrayList<>();
    private static final int MAX_COLUMN = 5;


    public GiftConfigNumLayout(Context context) {
        this(context, null);
    }

    public GiftConfigNumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftConfigNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Passing true attaches the inflated views as children of this layout, which lets
        // findViewById on the next line find the grid.
        LayoutInflater.from(context).inflate(R.layout.dago_pgc_ykl_gift_config_layout, this, true);
        gridView = (NoScrollGridView) findViewById(R.id.id_gv);


    }


}
