// Stand-in for FlowLayout (com.zhy.view.flowlayout, not served): makes one tag view per item, tells which
// items start selected, and hears when a tag is selected or unselected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the item starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Selects the tags at these positions in the layout that shows this adapter. */
    public void setSelectedList(Set<Integer> positions) {
        if (layout != null && positions != null) {
            for (int position : positions) {
                layout.select(position);
            }
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
