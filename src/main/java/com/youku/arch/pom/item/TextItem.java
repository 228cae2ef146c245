/*
 * A public-field data holder with no methods: text and title strings, tracking ids (scm, spm,
 * trackInfo), a property object and an Action, all filled and read by callers.
 */
package com.youku.arch.pom.item;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.pom.item.property.AbstractPropertyDTO;

public class TextItem implements ValueObject {

    public String key;

    public String type;

    public String text;

    public int expandLine;

    public AbstractPropertyDTO property;

    public String img;

    public int changeNum;

    /**
     * The only field given an explicit starting value.
     */
    public int nowChangeNum = 0;

    public String title;

    public String textType;

    public String trackInfo;

    /**
     * SCM ID
     */
    public String scm;

    /**
     * SPM ID
     */
    public String spm;

    public String defaultTitle;

    /**
     * 是否更新红点
     */
    public boolean updateUnread;

    public Action action;
}
