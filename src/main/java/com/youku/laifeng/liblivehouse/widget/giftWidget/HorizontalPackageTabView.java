/*
 * Landscape tab for owned package items, shown in one horizontal row, or an empty-state layout
 * when there are none. setData switches between the two views, carries the adapter's selected gid
 * into the new items and copies them into giftList before handing that list to the adapter.
 * updateCount then edits giftList in place: it removes an item whose count drops to zero, or else
 * writes the new count into the item and its visible label. It finds nothing until setData has
 * filled the list.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPackageTabView extends FrameLayout {
    private LinearLayout emptyLayout;
    private GridView gridView;
    private PackageAdapter adapter = null;
    /**
     * Holds a copy of the latest data; this same instance is passed to the adapter and edited by
     * updateCount.
     */
    private List<Gifts.BeanRoomGift> giftList = new ArrayList<>();
    /**
     * Kept so that updateCount can read the count format string.
     */
    private Context context;

    public HorizontalPackageTabView (Context context) {
        super(context);
        initView(context);
    }

    public HorizontalPackageTabView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalPackageTabView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The adapter here is built with true, while the portrait package tab passes false; the grid
     * and empty layout are looked up in the inflated layout.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.package_tab_view_layout_horizontal, this, true);
        gridView = (GridView) findViewById(IdRes.land_package_grid_container);
        emptyLayout = (LinearLayout) findViewById(IdRes.land_no_package_layout);
        adapter = new PackageAdapter(context, true);
        gridView.setAdapter(adapter);
    }

    /**
     * Highlights the item's image container only when its cell is visible and the container's tag
     * equals the item id; off-screen items are not selected.
     */
    public void selectPackage(int position) {
        if (position < adapter.getCount() && !((Gifts.BeanRoomGift) adapter.getItem(position)).isSelected()) {
            View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if (item != null) {
                LinearLayout parent = (LinearLayout) item.findViewById(IdRes.package_imageview_layout);
                if (parent != null && parent.getTag().equals(((Gifts.BeanRoomGift) adapter.getItem(position)).getId())) {
                    parent.setBackgroundResource(DrawableIds.background_gift_item_pressed);
                    ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(true);
                }
            }
        }
    }

    /**
     * Off-screen items only lose the flag; a visible matching cell also gets the normal background
     * back.
     */
    public void deselectPackage(int position) {
        if (position < adapter.getCount() && ((Gifts.BeanRoomGift) adapter.getItem(position)).isSelected()) {
            View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if (item != null) {
                LinearLayout parent = (LinearLayout) item.findViewById(IdRes.package_imageview_layout);
                if (parent != null && parent.getTag().equals(((Gifts.BeanRoomGift) adapter.getItem(position)).getId())) {
                    parent.setBackgroundResource(DrawableIds.background_gift_item_normal);
                    ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(false);
                }
            } else {
                ((Gifts.BeanRoomGift) adapter.getItem(position)).setIsSelected(false);
            }
        }
    }

    /**
     * A null or empty list only shows the empty layout and leaves giftList and the adapter as they
     * were.
     */
    public void setData(List<Gifts.BeanRoomGift> data) {
        int size = data == null ? 0 : data.size();
        if( size == 0 ){
            showEmpty();
        }else {
            // One column per item at 80 dp each; e.g. 4 items give 4 columns and a 320 dp wide
            // grid.
            updateColumnWidth(size);
            gridView.setNumColumns(size);
            showGrid();

            // keep the adapter's current selection marked in the new data
            int selectedIndex = adapter.getSelectedGid();
            // -1 means nothing is selected. The match is by gid, and only the first match is
            // marked. This must run before setData so the new items already carry the flag.
            if (selectedIndex != -1) {
                // A gid of -1 is treated as no selection; only the first item with a matching gid
                // is flagged.
                for (Gifts.BeanRoomGift item : data) {
                    if (item.getGid() == selectedIndex) {
                        item.setIsSelected(true);
                        break;
                    }
                }
            }
            // Copying keeps the caller's list apart from the one updateCount edits later.
            giftList.clear();
            giftList.addAll(data);
            adapter.setData(giftList);
        }
    }

    /**
     * Needs LinearLayout params on the grid; the width is 80 dp in pixels per column.
     */
    private void updateColumnWidth(int columnNumber) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = Utils.DpToPx(80.0F) * columnNumber;
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    /**
     * After showEmpty or showGrid exactly one of the grid and the empty layout is visible.
     */
    public void showEmpty(){
        gridView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void showGrid(){
        emptyLayout.setVisibility(View.GONE);
        gridView.setVisibility( View.VISIBLE );
    }

    public void setPackageClickListener(AdapterView.OnItemClickListener listener){
        gridView.setOnItemClickListener(listener);
    }

    /**
     * A zero count removes the first item with this id and shows the empty layout once none
     * remain. Any other count makes the grid visible, stores the count on the first matching item,
     * and rewrites only a visible label tagged with that id. An unknown id changes no data.
     */
    public void updateCount(String giftid, long count){
        if( count == 0){
            int size = giftList.size();
            for(int i = 0; i < size; i++){
                if( giftList.get(i).getId().equals(giftid)){
                    // The loop breaks right after the removal, so the cached size is never used
                    // past the shortened list.
                    giftList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            if( giftList.size() == 0)
                showEmpty();
        }else {
            showGrid();
            int size = giftList.size();
            for (int i = 0; i < size; i++) {
                Gifts.BeanRoomGift cell = giftList.get(i);
                if (cell.getId().equals(giftid)) {
                    cell.setCount(count);
                    break;
                }
            }

            // Walks only the children on screen; each count label's tag holds the gift id.
            int pos = gridView.getChildCount();
            for (int i = 0; i < pos; i++) {
                View view = gridView.getChildAt(i);
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(IdRes.package_num_tv);
                    if (giftid.equals((String) tv.getTag())) {
                        // The count is turned into a string and put into the package_num format
                        // resource.
                        String countStr = String.format(context.getString(StringIds.package_num), String.valueOf(count));
                        tv.setText(countStr);
                        break;
                    }
                }
            }
        }
    }
}
