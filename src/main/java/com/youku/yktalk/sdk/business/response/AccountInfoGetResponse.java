/*
 * Response bean listing account info entries. Fastjson maps the JSON keys actualSize and itemList
 * onto the two fields by the names in their JSONField annotations.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.yktalk.sdk.business.bean.AccountInfo;

import java.util.List;

public class AccountInfoGetResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the response on its own, never computed from itemList, so it can differ from the
     * list's size.
     */
    @JSONField(name = "actualSize")
    private int actualSize;

    @JSONField(name = "itemList")
    private List<AccountInfo> itemList;

    public int getActualSize() {
        return actualSize;
    }

    public void setActualSize(int actualSize) {
        this.actualSize = actualSize;
    }

    public List<AccountInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<AccountInfo> itemList) {
        this.itemList = itemList;
    }
}
