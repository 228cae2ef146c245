/*
 * Base of a module's component: holds the page context, its module, its parsed value and an
 * ordered list of items it owns. addItem and removeItem change that list and, when asked, tell the
 * inner adapter the exact position. The list and adapter therefore stay in step only when every
 * change goes through them with notify set. The AdapterFactory methods not defined here are left
 * to subclasses.
 */
package com.youku.arch.v2;

import android.support.v7.widget.RecyclerView;

import com.youku.arch.core.Coordinate;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.parser.ComponentParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of a feed module: its value, its items and the adapter that shows them.
 */
public abstract class ComponentNode implements AdapterFactory {
    protected IContext mPageContext;
    protected IModule mModule;
    protected ComponentValue mProperty;
    protected RecyclerView.Adapter mInnerAdapter;
    protected final List<Item2> mItems = new ArrayList<>();
    protected int mType;
    protected int mIndex;
    protected Node mNode;
    protected ComponentParser<Node, ComponentValue> mParser;
    protected Render mRender;

    public ComponentNode(IContext pageContext) {
        mPageContext = pageContext;
    }

    public IModule getModule() {
        return mModule;
    }

    public ComponentValue getProperty() {
        return mProperty;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public int getType() {
        return mType;
    }

    public <T extends Item2> List<T> getItems() {
        // Returns the live list, not a copy, so changes made through it reach the adapter
        // unannounced.
        return (List<T>) mItems;
    }

    public int getChildCount() {
        return mItems.size();
    }

    /**
     * Puts the item at the index (clamped to the list) and, when notify is set, tells the inner
     * adapter.
     */
    public void addItem(int index, Item2 item, boolean notify) {
        // Clamps to the list: with 3 items, index 7 becomes 3 (an append) and index -1 becomes 0.
        int position = Math.max(0, Math.min(index, mItems.size()));
        // Set before insertion, so the item reports this component's module at once.
        item.setComponent(this);
        mItems.add(position, item);
        if (notify && mInnerAdapter != null) {
            mInnerAdapter.notifyItemInserted(position);
        }
    }

    public void removeItem(Item2 item, boolean notify) {
        // Matches by equals and removes only the first match; an item not in the list is ignored.
        int position = mItems.indexOf(item);
        if (position < 0) {
            return;
        }
        mItems.remove(position);
        if (notify && mInnerAdapter != null) {
            mInnerAdapter.notifyItemRemoved(position);
        }
    }

    public Coordinate getCoordinate() {
        // -2 marks an unknown place: no module gives module index -2, and the item index is left
        // -2 for items to fill in.
        return new Coordinate(mModule == null ? -2 : mModule.getIndex(), mIndex, -2);
    }
}
