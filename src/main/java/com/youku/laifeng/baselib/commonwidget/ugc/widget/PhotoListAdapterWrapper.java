/*
 * Concatenates several ListAdapters into one adapter for a single grid. Positions, items, views
 * and view types are found by walking the adapters in order and subtracting each one's count until
 * the position falls inside one of them. One shared observer is registered on each added adapter
 * and forwards its change and invalidation callbacks to this adapter's own observers, so the grid
 * refreshes whenever any part changes.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after the other in one grid (the fixed cells, then the photos).
 */
public class PhotoListAdapterWrapper extends BaseAdapter {

    private final List<ListAdapter> adapters = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * Registering the shared observer ties the added adapter's later changes to this one, and
     * notifying at once makes an attached grid re-read the new total count.
     */
    public void addAdapter(ListAdapter adapter) {
        adapters.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter a : adapters) {
            count += a.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Example: with parts of 2 and 5 items, position 4 fails 4 < 2 and becomes 2, so the
        // second part's item 2 is returned. Positions at or past the total fall out of the loop
        // and give null.
        for (ListAdapter a : adapters) {
            if (position < a.getCount()) {
                return a.getItem(position);
            }
            position -= a.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position serves as the id, so ids shift whenever an earlier part's count
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int types = 0;
        for (ListAdapter a : adapters) {
            types += a.getViewTypeCount();
        }
        // Each part gets its own range of type numbers. The floor of 1 keeps the value valid when
        // no adapters have been added, since an adapter must report at least one type.
        return Math.max(types, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter a : adapters) {
            if (position < a.getCount()) {
                int type = a.getItemViewType(position);
                // A part's types are shifted by the type counts of the parts before it, so two
                // parts that both use type 0 stay distinct. For example, if the first part has 1
                // type, the second part's type 0 becomes 1. Negative types such as
                // IGNORE_ITEM_VIEW_TYPE pass through unshifted.
                return type < 0 ? type : typeOffset + type;
            }
            position -= a.getCount();
            typeOffset += a.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter a : adapters) {
            if (position < a.getCount()) {
                // convertView goes straight to the owning part; the type offsets above let the
                // grid hand back only a view of that part's own type.
                return a.getView(position, convertView, parent);
            }
            position -= a.getCount();
        }
        return null;
    }
}
