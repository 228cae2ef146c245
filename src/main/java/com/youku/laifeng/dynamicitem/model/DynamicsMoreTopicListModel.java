/*
 * Adds public int paging fields and a boolean hasNext flag to the inherited serializable topic
 * result list.
 */
package com.youku.laifeng.dynamicitem.model;

public class DynamicsMoreTopicListModel extends DynamicsHotTopicListModel{
    public int pageNo;
    public int pageCount;
    public int totalRecord;
    public int limit;
    public int offset;
    public int nextPageNo;
    public int prePageNo;
    public int firstPageNo;
    public int lastPageNo;
    public boolean hasNext;
}
