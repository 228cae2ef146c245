/*
 * Turns a columbus answer into page models. root finds the node under the ms code, unwrapping its
 * "data" object when there is one; parsePages reads each child of that root as a page, while
 * parsePageAnswer reads the root itself as one page. parsePage builds the page's block list and,
 * beside it, a flat list of every block's items in order, which is the list PageRepository counts
 * and extends.
 */
package com.youku.laifeng.nodekits.usecase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.nodekits.model.GenericNodeModel;
import com.youku.laifeng.nodekits.model.NodeInfoModel;
import com.youku.laifeng.nodekits.model.NodeTitleModel;
import com.youku.laifeng.nodekits.model.PageInfoModel;
import com.youku.laifeng.nodekits.model.PageTitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the node tree of a columbus answer: the answer's data holds, under the ms code, a root
 * node whose "nodes" are the pages; a page node's "data" is its title model and its "nodes" are
 * its blocks; a block's "data" is its title and its "nodes" the items shown in the feed.
 */
class NodeParser {

    static final String MS_CODE = "2019061000";

    static JSONObject root(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONObject root = data.getJSONObject(MS_CODE);
        if (root != null && root.containsKey("data")) {
            root = root.getJSONObject("data");
        }
        return root;
    }

    static List<PageInfoModel> parsePages(JSONObject data) {
        List<PageInfoModel> pages = new ArrayList<>();
        JSONObject root = root(data);
        // A missing root or "nodes" array gives an empty list, never null.
        JSONArray nodes = root == null ? null : root.getJSONArray("nodes");
        if (nodes == null) {
            return pages;
        }
        for (int i = 0; i < nodes.size(); i++) {
            PageInfoModel page = parsePage(nodes.getJSONObject(i));
            if (page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    static PageInfoModel parsePage(JSONObject node) {
        if (node == null) {
            return null;
        }
        PageInfoModel page = new PageInfoModel();
        // The fastjson value getters give 0 or false when the key is missing.
        page.setId(node.getLongValue("id"));
        page.setLevel(node.getIntValue("level"));
        page.setMore(node.getBooleanValue("more"));
        JSONObject title = node.getJSONObject("data");
        if (title != null) {
            PageTitleModel titleModel = title.toJavaObject(PageTitleModel.class);
            // The title's own nodeKey wins; the node's nodeKey is used only when the title has
            // none.
            if (titleModel.nodeKey == null) {
                titleModel.nodeKey = node.getString("nodeKey");
            }
            page.setTitleModel(titleModel);
        }
        JSONArray blocks = node.getJSONArray("nodes");
        if (blocks != null) {
            for (int i = 0; i < blocks.size(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                if (block == null) {
                    continue;
                }
                NodeInfoModel info = new NodeInfoModel();
                info.more = block.getBooleanValue("more");
                JSONObject blockData = block.getJSONObject("data");
                if (blockData != null) {
                    info.data = blockData.toJavaObject(NodeTitleModel.class);
                }
                info.nodeList = parseItems(block.getJSONArray("nodes"));
                // Each block's items are also appended to the flat list: blocks of 2 and 3 items
                // give a flat list of 5, the first block's 2 items first.
                page.getNodeInfoList().add(info);
                page.getNodeModelList().addAll(info.nodeList);
            }
        }
        return page;
    }

    static PageInfoModel parsePageAnswer(JSONObject data) {
        JSONObject root = root(data);
        // Here the root node itself is read as the page, so its "nodes" are the blocks.
        return root == null ? null : parsePage(root);
    }

    private static List<GenericNodeModel> parseItems(JSONArray items) {
        List<GenericNodeModel> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Null entries are skipped, so item positions can differ from the answer's array
            // positions.
            if (item == null) {
                continue;
            }
            GenericNodeModel model = new GenericNodeModel();
            // type is 0 when absent; the whole item, type and subType included, is kept as a JSON
            // string in data.
            model.type = item.getIntValue("type");
            model.subType = item.getString("subType");
            model.data = item.toJSONString();
            list.add(model);
        }
        return list;
    }
}
