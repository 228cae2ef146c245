/*
 * Holds a pair of strings, a resource name and a real name, both starting as empty strings; it
 * only stores them through its constructors and setters and returns them through its getters.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression;

/**
 * 描述：表情实体类
 */
public class BeanExpression {

    /**
     * Starts as "" so the getters return an empty string, not null, when the no-argument
     * constructor is used and no setter is called.
     */
    private String ResName = "";

    private String RealName = "";

    public BeanExpression() {
    }

    public BeanExpression(String ResName, String RealName) {
        this.ResName = ResName;
        this.RealName = RealName;
    }

    public void setResName(String ResName) {
        this.ResName = ResName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getResName() {
        return ResName;
    }

    public String getRealName() {
        return RealName;
    }

}
