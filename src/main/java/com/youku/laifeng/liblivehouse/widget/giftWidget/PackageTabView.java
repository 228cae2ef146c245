/*
 * Portrait tab for owned package items, shown in a grid, or an empty-state layout when there are
 * none. It works like the landscape package tab, except that setData neither resizes the grid nor
 * sets its column count, so the layout sets the columns. setData carries over the adapter's
 * selected gid and copies items into giftList. updateCount then edits giftList and the visible
 * count labels in place. selectPackage and deselectPackage toggle a visible cell's background
 * together with the item's flag.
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
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;

import java.util.ArrayList;
import java.util.List;

public class PackageTabView extends FrameLayout {
    private LinearLayout emptyLayout;
    private GridView gridView;
    private Context context = null;
    /**
     * Holds a copy of the latest data; this same instance is passed to the adapter and edited by
     * updateCount.
     */
    private List<Gifts.BeanRoomGift> giftList = new ArrayList<>();
    private PackageAdapter adapter = null;

    public PackageTabView(Context context) {
        super(context);
        initView(context);
    }

    public PackageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PackageTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called by all constructors; the adapter is built with false here, and context is stored for
     * formatting counts.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.package_tab_view_layout, this, true);
        gridView = (GridView) findViewById(IdRes.package_gd);
        emptyLayout = (LinearLayout) findViewById(IdRes.no_package_layout);
        adapter = new PackageAdapter(context, false);
        gridView.setAdapter(adapter);
    }

    /**
     * A null or empty list only shows the empty layout; giftList and the adapter keep their
     * earlier contents.
     */
    public void setData(List<Gifts.BeanRoomGift> data) {
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            showEmpty();
        } else {
            showGrid();
            // keep the adapter's current selection marked in the new data
            int selectedIndex = adapter.getSelectedGid();
            // A gid of -1 is treated as no selection; only the first item with a matching gid is
            // flagged, before the adapter receives the list.
            if (selectedIndex != -1) {
                for (Gifts.BeanRoomGift item : data) {
                    if (item.getGid() == selectedIndex) {
                        item.setIsSelected(true);
                        break;
                    }
                }
            }
            // Copying keeps the caller's list apart from the one updateCount edits.
            giftList.clear();
            giftList.addAll(data);
            adapter.setData(giftList);
        }
    }

    /**
     * Highlights only when the item is unselected and its cell is visible with a container tag
     * equal to the item id; otherwise nothing changes.
     */
    public void selectPackage(int position) {
        if (position < adapter.getCount() && !((Gifts.BeanRoomGift) adapter.getItem(position)).isSelected()) {
            // Position is shifted to a visible-child index; e.g. position 10 with first visible 8
            // reads child 2, and items out of view give null.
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
     * An off-screen item only has its flag cleared; a visible cell whose tag names another item is
     * left alone.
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

    public void showEmpty() {
        gridView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void showGrid() {
        emptyLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    public void setPackageClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * A zero count removes the first item with this id, and the empty layout is shown once the
     * list is empty. Any other count shows the grid, stores the count on the first matching item,
     * and updates the label of a visible cell tagged with that id.
     */
    public void updateCount(String giftid, long count) {
        if (count == 0) {
            int size = giftList.size();
            for (int i = 0; i < size; i++) {
                if (giftList.get(i).getId().equals(giftid)) {
                    // The loop breaks straight after the removal, so the cached size is not used
                    // past the shortened list.
                    giftList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            if (giftList.size() == 0)
                showEmpty();
        } else {
            showGrid();
            int size = giftList.size();
            for (int i = 0; i < size; i++) {
                Gifts.BeanRoomGift cell = giftList.get(i);
                if (cell.getId().equals(giftid)) {
                    cell.setCount(count);
                    break;
                }
            }
            // Only labels currently on screen are rewritten here; each label's tag holds the gift
            // id.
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
