/*
 * Serializable action for a node: a type string with its value and a report object.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class ActionInfoModel implements Serializable {
    /**
     * 报数对象
     */
    public ReportInfoModel report;
    /**
     * 节点类型
     */
    public String type;
    /**
     * 节点对应的value
     */
    public String value;
}
