package com.youku.arch.v2.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Builds the node tree of a page answer: each node's id, level, type, more flag and data, its
 * children from "nodes", and its raw JSON.
 */
public class NodeBuilder {

    public static Node build(JSONObject json) {
        return build(json, null);
    }

    private static Node build(JSONObject json, Node parent) {
        if (json == null) {
            return null;
        }
        Node node = new Node();
        node.setId(json.getLongValue("id"));
        node.setLevel(json.getIntValue("level"));
        node.setType(json.getIntValue("type"));
        node.setMore(json.getBooleanValue("more"));
        node.setData(json.getJSONObject("data"));
        node.setParent(parent);
        node.setRawJson(json);
        JSONArray nodes = json.getJSONArray("nodes");
        if (nodes != null) {
            ArrayList<Node> children = new ArrayList<>(nodes.size());
            for (int i = 0; i < nodes.size(); i++) {
                Node child = build(nodes.getJSONObject(i), node);
                if (child != null) {
                    children.add(child);
                }
            }
            node.setChildren(children);
        }
        return node;
    }
}
