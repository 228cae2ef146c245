package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.adapter.StarAdapter;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftGridView;

import java.util.List;

/**
 * The landscape star tab of the gift panel, written from the star tab proxy's calls: the room's
 * stars in one row, one 80dp column each.
 */
public class HorizontalStarTabView extends FrameLayout {

    private final GiftGridView mGridView;
    private final StarAdapter mAdapter;

    public HorizontalStarTabView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lf_view_tab_star_land, this, true);
        mGridView = (GiftGridView) findViewById(R.id.land_star_grid_container);
        mAdapter = new StarAdapter(context);
        mGridView.setAdapter(mAdapter);
    }

    public void setData(List<StarsRank.StarEntity> stars) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        params.width = UIUtil.dip2px(80) * stars.size();
        mGridView.setLayoutParams(params);
        mGridView.setNumColumns(stars.size());
        mAdapter.setData(stars);
    }

    public void setStarClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }
}
