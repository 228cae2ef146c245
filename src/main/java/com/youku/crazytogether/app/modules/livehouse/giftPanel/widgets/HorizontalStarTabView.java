/*
 * Shows star entries in one horizontal row, using a grid with one column per entry, and highlights
 * the selected entry's cell. setData sizes the grid and hands the list to the adapter. selectStar
 * and deselectStar then change both a cell's background and the entity's selected flag, which stay
 * in step only while that cell is on screen. Click and scroll listeners go straight to the grid.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.livehouse.giftPanel.adapter.StarAdapter;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftGridView;

import java.util.List;

public class HorizontalStarTabView extends FrameLayout {
    private View contentView = null;
    private GiftGridView gridView = null;
    private StarAdapter adapter = null;
    /**
     * Set by setData to the number of entries, so every entry gets its own column and the row
     * never wraps.
     */
    private int columnCount = 0;

    public HorizontalStarTabView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalStarTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalStarTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this, so gridView and adapter exist before any public method runs;
     * the layout is inflated directly into this view.
     */
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(LayoutIds.view_tab_star_land, this, true);
        gridView = (GiftGridView) contentView.findViewById(IdRes.land_star_grid_container);
        adapter = new StarAdapter(context);
        gridView.setAdapter(adapter);
    }

    /**
     * Acts only when the entry is not already selected, its cell is visible, and the cell's image
     * tag equals the entry's anchorId; in every other case nothing changes, so an off-screen entry
     * stays unselected.
     */
    public void selectStar(int position) {
        if (position < adapter.getCount() && !((StarsRank.StarEntity) adapter.getItem(position)).selected) {
            // getChildAt indexes visible children only, so the adapter position is shifted by the
            // first visible position; e.g. position 7 with first visible 5 reads child 2, and a
            // position out of view gives null.
            View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if (item != null) {
                ImageView imageView = (ImageView) item.findViewById(IdRes.star_cell_img);
                // The tag comparison keeps a recycled cell that now shows a different entry from
                // being highlighted.
                if (imageView != null && imageView.getTag().equals(((StarsRank.StarEntity) adapter.getItem(position)).anchorId)) {
                    imageView.setBackgroundResource(DrawableIds.background_gift_item_pressed);
                    ((StarsRank.StarEntity) adapter.getItem(position)).selected = true;
                }
            }
        }
    }

    /**
     * Unlike selectStar, this clears the flag of an off-screen entry too; a visible cell whose tag
     * names another entry is left as it is.
     */
    public void deselectStar(int position) {
        if (position < adapter.getCount() && ((StarsRank.StarEntity) adapter.getItem(position)).selected) {
            View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if (item != null) {
                ImageView imageView = (ImageView) item.findViewById(IdRes.star_cell_img);
                if (imageView != null && imageView.getTag().equals(((StarsRank.StarEntity) adapter.getItem(position)).anchorId)) {
                    imageView.setBackgroundResource(DrawableIds.background_gift_item_normal);
                    ((StarsRank.StarEntity) adapter.getItem(position)).selected = false;
                }
            } else {
                ((StarsRank.StarEntity) adapter.getItem(position)).selected = false;
            }
        }
    }

    /**
     * The grid is sized before the adapter gets the data; e.g. 3 entries give 3 columns and a
     * width of 240 dp in pixels. The list must be non-null because size() is read first.
     */
    public void setData(List<StarsRank.StarEntity> stars) {
        columnCount = stars.size();
        updateColumnWidth(columnCount);
        gridView.setNumColumns(columnCount);
        adapter.setData(stars);
    }

    /**
     * The cast requires the grid's parent to be a LinearLayout; width is 80 dp in pixels times the
     * column count, and requestLayout applies it.
     */
    private void updateColumnWidth(int columnNumber) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = DensityUtil.dpToPx(80.0F) * columnNumber;
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    public void setStarClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        gridView.setOnScrollListener(scrollListener);
    }
}
