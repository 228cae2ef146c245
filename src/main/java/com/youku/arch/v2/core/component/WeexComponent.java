/*
 * Component whose content comes from a network response. onResponse builds a Node from the
 * returned JSON. initProperties then derives the property, the render config and a JSON string
 * from that node. createItems then replaces the children with a single Weex item under the
 * DOM-thread lock. The saved JSON string backs getRawJson, and the adapter is a WeexAdapter bound
 * to this component.
 */
package com.youku.arch.v2.core.component;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.IResponse;
import com.youku.arch.io.MessageHandler2;
import com.youku.arch.util.Assertions;
import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.adapter.WeexAdapter;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeBuilder;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.item.WeexItem;
import com.youku.arch.v2.core.parser.ComponentParser;
import com.youku.kubus.NoProguard;

@NoProguard
public class WeexComponent extends GenericComponent implements MessageHandler2, AdapterFactory {
    private static final String TAG = "WeexComponent";
    /**
     * Serialized raw JSON of the current node, captured in initProperties and read back by
     * getRawJson.
     */
    private String mJsonString;

    public WeexComponent(IContext pageContext, Node node) {
        super(pageContext, node);
    }

    @Override
    public void createItems() {
        // Checks the caller's thread against the main looper before the item list is rebuilt.
        Assertions.throwIf(Looper.myLooper() == Looper.getMainLooper());
        mPageContext.runOnDomThreadLocked(new Runnable() {
            @Override
            public void run() {
                // Replaces any earlier item (a later response) with one WeexItem at position 0,
                // typed like the component.
                mItems.clear();
                Item2 itemVal = new WeexItem<>(getPageContext());
                itemVal.setType(getType());
                addItem(0, itemVal, false);
            }
        });
    }

    @Override
    public String getRawJson() {
        // Parses the saved string and serializes it again, so the result is fastjson's rendering
        // rather than the stored text itself.
        return JSON.parseObject(mJsonString).toJSONString();
    }

    @Override
    public void initProperties(Node node) {
        mNode = node;
        setType(mNode.getType());
        // The parser is created once; later calls reuse it for each new node.
        if (mParser == null) {
            mParser = new ComponentParser<Node, ComponentValue>() {
                @Override
                public ComponentValue parseElement(Node node) {
                    return new ComponentValue(node);
                }

                @Override
                public Render parseConfig(Node node) {
                    // Takes the node's first render entry as the component's render config.
                    if (node != null && node.getRender() != null) return node.getRender().get(0);
                    return null;
                }
            };
        }
        if (mParser != null) {
            mProperty = mParser.parseElement(mNode);
            mRender = mParser.parseConfig(mNode);
            mJsonString = this.mNode.getRawJson().toJSONString();
        }
    }

    @Override
    public void onResponse(IResponse response) {
        JSONObject jsonObject = response.getJsonObject();
        // A response without a JSON object leaves the current node and items unchanged.
        if (jsonObject != null) {
            Node node = NodeBuilder.build(jsonObject);
            initProperties(node);
            createItems();
        }
    }

    @Override
    public VBaseAdapter createAdapter() {
        return new WeexAdapter<>(mPageContext.getActivity(), this);
    }
}
