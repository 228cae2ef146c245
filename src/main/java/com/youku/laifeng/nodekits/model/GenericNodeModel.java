/*
 * Serializable node with an int type, a string subtype and string data.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class GenericNodeModel implements Serializable {
    public String subType;
    public int type;
    public String data;
}
