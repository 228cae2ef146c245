/*
 * Carries a title and tag fields; ExtraDTO holds one as extendValue.
 */
package com.youku.laifeng.cms.bean;

public class ExtendValueDTO extends BaseDTO {

    public String title;
    public String itemIds;
    public String tagId;
    public String tagName;
    public String tagType;
}
