package com.youku.laifeng.nodekits.model;

import java.io.Serializable;
import java.util.List;

/**
 * 节点的大块模型, 用于表示节点的标题，更多等数据
 */
public class NodeInfoModel implements Serializable{
    /**
     * 节点列表, 有多个节点数据
     */
    public List<GenericNodeModel> nodeList;
    /**
     * 是否有更多数据
     */
    public boolean more;
    /**
     * 节点的标题数据
     */
    public NodeTitleModel data;
}
