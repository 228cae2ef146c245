/*
 * Tab page that inflates a GiftGridView backed by a GiftAdapter and marks gifts selected or
 * unselected in place. selectItem and deselectItem restyle the visible cell's icon background
 * directly instead of rebinding the grid, and keep the gift's selected flag in step with it.
 * setData and the listener setters pass straight through to the adapter and the grid.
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

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

import java.util.List;

public class GiftTabView extends FrameLayout {

    private View container;
    private GiftAdapter adapter;
    private GiftGridView gridView;

    public GiftTabView(Context context) {
        super(context);
        init(context);
    }

    public GiftTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this view, so container is the tab itself and
        // the grid is found among its children.
        container = LayoutInflater.from(context).inflate(LayoutIds.view_tab_gift, this, true);
        gridView = (GiftGridView) container.findViewById(IdRes.gift_grid_container);
        adapter = new GiftAdapter(context);
        gridView.setAdapter(adapter);
    }

    /**
     * 选中礼物
     *
     * @param position
     */
    public void selectItem(int position) {
        // Position must be non-negative; only the upper bound is checked.
        if (position < adapter.getCount()) {
            if (!((Gifts.BeanRoomGift) adapter.getItem(position)).isSelected()) {
                // Child views exist only for visible rows, so the child index is the position
                // minus the first visible position; an off-screen item gives null and nothing
                // changes, not even the selected flag.
                View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
                if (view != null) {
                    ImageView image = (ImageView) view.findViewById(IdRes.gift_cell_img);
                    if (image != null) {
                        Object tag = image.getTag();
                        // The id that getView wrote into the icon tag confirms this child really
                        // shows the gift before it is restyled and flagged.
                        if (tag.equals(((Gifts.BeanRoomGift) adapter.getItem(position)).getId())) {
                            image.setBackgroundResource(DrawableIds.background_gift_item_pressed);
                            ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消选中礼物
     *
     * @param position
     */
    public void deselectItem(int position) {
        if (position < adapter.getCount()) {
            if (((Gifts.BeanRoomGift) adapter.getItem(position)).isSelected()) {
                View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
                // Unlike selectItem, an off-screen gift is still flagged unselected, so getView
                // draws it with the normal background when it scrolls back.
                if (view != null) {
                    ImageView image = (ImageView) view.findViewById(IdRes.gift_cell_img);
                    if (image != null) {
                        Object tag = image.getTag();
                        if (tag.equals(((Gifts.BeanRoomGift) adapter.getItem(position)).getId())) {
                            image.setBackgroundResource(DrawableIds.background_gift_item_normal);
                            ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(false);
                        }
                    }
                } else {
                    ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(false);
                }
            }
        }
    }

    public void setData(List<Gifts.BeanRoomGift> giftList) {
        // Appends to the gifts already shown, since addGifts never clears the list.
        adapter.addGifts(giftList);
    }

    public void setGiftClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setOnTouchMoveListener(GiftTabListener listener) {
        gridView.setOnTouchMoveListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        gridView.setOnScrollListener(listener);
    }
}
