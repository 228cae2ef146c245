/*
 * A component that takes its node and type when made, parses its value and render config with the
 * first level-2 parser when that is a ComponentParser, and builds one ItemNode per child node with
 * the first level-3 parser. Items live in the inherited item list and are renumbered by position
 * after each bulk change. The adapter is made lazily on the first getAdapter, fed that same item
 * list and the page's view-type support, and is refreshed on item replacement, style change and
 * removal. Messages pass to an event handler set from outside, if there is one.
 */
package com.youku.arch.v2.core.component;

import android.text.TextUtils;

import com.youku.arch.io.IResponse;
import com.youku.arch.io.MessageHandler2;
import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.ComponentNode;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.ItemNode;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.adapter.VDefaultAdapter;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.parser.ComponentParser;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.kubus.NoProguard;

import java.util.List;
import java.util.Map;

/**
 * A component built from its node: its value parsed by the page's component parser, one item per
 * child node (parsed by the item parser) and a default adapter that shows them by view type.
 */
@NoProguard
public class GenericComponent<V extends ComponentValue> extends ComponentNode implements MessageHandler2, MessageListener {

    protected VBaseAdapter mAdapter;
    private MessageListener mEventHandler;
    private boolean mDataBound;

    public GenericComponent(IContext pageContext, Node node) {
        super(pageContext);
        mNode = node;
        // A null node leaves the type at its default; initProperties later sets both.
        if (node != null) {
            mType = node.getType();
        }
    }

    @Override
    public IContext getPageContext() {
        return mPageContext;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void setModule(IModule module) {
        mModule = module;
    }

    public void setEventHandler(MessageListener eventHandler) {
        mEventHandler = eventHandler;
    }

    public boolean isDataBound() {
        return mDataBound;
    }

    public void setDataBound(boolean dataBound) {
        mDataBound = dataBound;
    }

    @Override
    public Render getRender() {
        return mRender;
    }

    @Override
    public String getRawJson() {
        return mNode == null || mNode.getRawJson() == null ? null : mNode.getRawJson().toJSONString();
    }

    @Override
    public void initProperties(Node node) {
        mNode = node;
        setType(node.getType());
        // The parser is looked up once and kept; a first level-2 parser of another kind leaves it
        // null, and the node is then wrapped as a plain ComponentValue.
        if (mParser == null && mPageContext.getConfigManager() != null) {
            List<IParser> parsers = mPageContext.getConfigManager().getTypeConfig(2).getParsers();
            if (!parsers.isEmpty() && parsers.get(0) instanceof ComponentParser) {
                mParser = (ComponentParser<Node, ComponentValue>) parsers.get(0);
            }
        }
        if (mParser != null) {
            mProperty = mParser.parseElement(node);
            // Render comes only from a parser; without one mRender keeps whatever value it had.
            mRender = mParser.parseConfig(node);
        } else {
            mProperty = new ComponentValue(node);
        }
    }

    @Override
    public void createItems() {
        List<Node> children = mNode == null ? null : mNode.getChildren();
        if (children == null) {
            return;
        }
        // Looked up on each call; without a level-3 parser each child is wrapped as a plain
        // ItemValue, otherwise the parser's result is cast to ItemValue.
        IParser itemParser = null;
        if (mPageContext.getConfigManager() != null) {
            List<IParser> parsers = mPageContext.getConfigManager().getTypeConfig(3).getParsers();
            if (!parsers.isEmpty()) {
                itemParser = parsers.get(0);
            }
        }
        for (Node child : children) {
            ItemNode item = new ItemNode(mPageContext);
            item.setType(child.getType());
            item.setItemValue(itemParser == null ? new ItemValue(child) : (ItemValue) itemParser.parseElement(child));
            // Appending at mItems.size() keeps child order; false skips a UI update per item, and
            // indices are set in one pass afterwards.
            addItem(mItems.size(), item, false);
        }
        updateChildIndex();
    }

    @Override
    public void updateItems(List<Item2> items) {
        // Replaces rather than merges: the old items are dropped before the new ones are appended.
        mItems.clear();
        for (Item2 item : items) {
            addItem(mItems.size(), item, false);
        }
        updateChildIndex();
        if (mAdapter != null) {
            // Only an adapter that already exists is refreshed; one made later by getAdapter
            // starts from the current list.
            mAdapter.setData(mItems);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateChildIndex() {
        // Example: three items get indices 0, 1 and 2, whatever indices they had before.
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setIndex(i);
        }
    }

    @Override
    public VBaseAdapter getAdapter() {
        // Created once and also stored as the inner adapter, so both fields refer to the same
        // object.
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mInnerAdapter = mAdapter;
        }
        return mAdapter;
    }

    @Override
    public VBaseAdapter createAdapter() {
        VDefaultAdapter adapter = new VDefaultAdapter(mPageContext.getActivity());
        adapter.setPageContext(mPageContext);
        adapter.setConfig(mPageContext.getViewTypeSupport());
        adapter.setData(mItems);
        // The item count is taken from the list size at the moment of creation.
        adapter.setItemCount(mItems.size());
        return adapter;
    }

    @Override
    public void applyStyle(String styleJson) {
        // Redraws every row of an existing adapter when a style is given; the style text itself is
        // not read here.
        if (!TextUtils.isEmpty(styleJson) && mAdapter != null) {
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
    }

    @Override
    public boolean diff(AdapterFactory other) {
        // True means the two differ: no other component, another type or another child count.
        // Example: the same type with 3 and 4 children gives true.
        return other == null || other.getType() != getType() || other.getChildCount() != getChildCount();
    }

    @Override
    public boolean loadMore() {
        return false;
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onRemove() {
        // Index -1 marks the component as no longer placed in a module.
        setIndex(-1);
        if (mAdapter != null) {
            mAdapter.onRemoved();
        }
    }

    @Override
    public void onResponse(IResponse response) {
    }

    @Override
    public boolean onMessage(String type, Map<String, Object> msg) {
        // Without a handler every message is reported as unhandled.
        if (mEventHandler != null) {
            return mEventHandler.onMessage(type, msg);
        }
        return false;
    }
}
