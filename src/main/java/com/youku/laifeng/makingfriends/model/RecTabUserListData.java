/*
 * Holds one page of recommended users, a flag for more pages and an offset; the constructor starts
 * the list empty, not null.
 */
package com.youku.laifeng.makingfriends.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecTabUserListData implements Serializable{
    public List<RecUserBean> itemList;
    public boolean hasNext;
    public int offset;

    public RecTabUserListData() {
        itemList = new ArrayList<RecUserBean>();
    }

}
