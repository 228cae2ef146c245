package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

    /**
     * Acts only on a visible cell whose image tag equals the entry's anchorId (liblivehouse's landscape star tab, the
     * oldest room's gift page, marks its star so). An off-screen entry stays unselected.
     */
    public void selectStar(int position) {
        if (position < mAdapter.getCount() && !((StarsRank.StarEntity) mAdapter.getItem(position)).selected) {
            View item = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
            if (item != null) {
                ImageView imageView = (ImageView) item.findViewById(R.id.star_cell_img);
                if (imageView != null && imageView.getTag().equals(((StarsRank.StarEntity) mAdapter.getItem(position)).anchorId)) {
                    imageView.setBackgroundResource(R.drawable.lf_background_gift_item_pressed);
                    ((StarsRank.StarEntity) mAdapter.getItem(position)).selected = true;
                }
            }
        }
    }

    /**
     * The selected flag is cleared even when the cell is off screen, so the entry is drawn normal
     * when it next appears.
     */
    public void deselectStar(int position) {
        if (position < mAdapter.getCount() && ((StarsRank.StarEntity) mAdapter.getItem(position)).selected) {
            View item = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
            if (item != null) {
                ImageView imageView = (ImageView) item.findViewById(R.id.star_cell_img);
                if (imageView != null && imageView.getTag().equals(((StarsRank.StarEntity) mAdapter.getItem(position)).anchorId)) {
                    imageView.setBackgroundResource(R.drawable.lf_background_gift_item_normal);
                    ((StarsRank.StarEntity) mAdapter.getItem(position)).selected = false;
                }
            } else {
                ((StarsRank.StarEntity) mAdapter.getItem(position)).selected = false;
            }
        }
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
