/*
 * Contract for the paged keyword searches, whose results arrive through the given listener rather
 * than as return values.
 */
package com.youku.crazytogether.lobby.components.search.logic;

public interface ISearchBiz {
    void searchAnchor(String worlds, int pageNo, int pageSize, int sortType, OnSearchListener l);
    void searchAll(String worlds, int pageNo, int pageSize, OnSearchListener l);
}
