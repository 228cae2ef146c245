/*
 * Landscape gift tab that lays out one category's gifts in a single horizontal row, one grid
 * column per gift at 80 dp each. setData sizes the grid and passes the gifts to the adapter.
 * selectGift and deselectGift update both the visible cell's background and the gift's selected
 * flag, and they match cells by comparing the image tag with the gift id.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

import java.util.List;

public class HorizontalGiftTabView extends FrameLayout {
    private View contentView = null;
    private GiftGridView gridView = null;
    private GiftAdapter adapter = null;
    private int columnCount = 0;

    public HorizontalGiftTabView (Context context) {
        super(context);
        initView(context);
    }

    public HorizontalGiftTabView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalGiftTabView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all constructors, so gridView and adapter are in place before any other method is
     * called.
     */
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(LayoutIds.view_tab_gift_land, this, true);
        gridView = (GiftGridView) contentView.findViewById(IdRes.land_gift_grid_container);
        adapter = new GiftAdapter(context);
        gridView.setAdapter(adapter);
    }

    /**
     * Acts only if the gift is not yet selected and its cell is visible with an image tag equal to
     * the gift id; a gift scrolled out of view stays unselected.
     */
    public void selectGift(int position){
        if( position < adapter.getCount() && !((Gifts.BeanRoomGift)adapter.getItem(position)).isSelected()){
            // Turns the adapter position into an index among visible children; positions out of
            // view give null.
            View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if( item != null){
                ImageView imageView = (ImageView)item.findViewById(IdRes.gift_cell_img);
                if (imageView != null && imageView.getTag().equals(((Gifts.BeanRoomGift) adapter.getItem(position)).getId())) {
                    imageView.setBackgroundResource(DrawableIds.background_gift_item_pressed);
                    ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(true);
                }
            }
        }
    }

    /**
     * Clears the flag even for an off-screen gift, but leaves a visible cell whose tag names
     * another gift unchanged.
     */
    public void deselectGift(int position){
        if( position < adapter.getCount() && ((Gifts.BeanRoomGift)adapter.getItem(position)).isSelected()){
            View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if( item != null){
                ImageView imageView = (ImageView)item.findViewById(IdRes.gift_cell_img);
                if( imageView != null && imageView.getTag().equals( ((Gifts.BeanRoomGift)adapter.getItem(position)).getId())){
                    imageView.setBackgroundResource(DrawableIds.background_gift_item_normal);
                    ((Gifts.BeanRoomGift)adapter.getItem(position)).setIsSelected(false);
                }
            }else{
                ((Gifts.BeanRoomGift)adapter.getItem(position)).setIsSelected(false);
            }
        }
    }

    /**
     * Column count and width come from this list's size alone; e.g. 5 gifts give 5 columns and a
     * 400 dp wide grid. The gifts then go to the adapter through addGifts.
     */
    public void setData(List<Gifts.BeanRoomGift> gifts ){
        columnCount = gifts.size();
        updateColumnWidth(columnCount);
        gridView.setNumColumns(columnCount);
        adapter.addGifts(gifts);
    }

    /**
     * Needs LinearLayout params on the grid; the width is 80 dp in pixels per column, applied by
     * requestLayout.
     */
    private void updateColumnWidth(int columnNumber) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = Utils.DpToPx(80.0F) * columnNumber;
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    public void setGiftClickListener(AdapterView.OnItemClickListener listener){
        gridView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        gridView.setOnScrollListener(scrollListener);
    }
}
