/*
 * One rank entry: a business key, a value and an int item id.
 */
package com.youku.laifeng.cms.bean;

public class RankDTO extends BaseDTO {

    public String businessKey;
    public String value;
    public int itemId;
}
