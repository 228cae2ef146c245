/*
 * Base for the bean DTOs, adding a className and a public orgJsonString.
 */
package com.youku.laifeng.cms.bean;

import java.io.Serializable;

/**
 * 原始的DTO类
 */
public class BaseDTO implements Serializable, Cloneable {

    protected String className;
    public String orgJsonString;

    public String getClassName() {
        return className;
    }

    /**
     * Because the class is Cloneable, this returns Object's shallow copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
