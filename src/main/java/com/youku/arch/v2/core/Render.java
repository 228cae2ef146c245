package com.youku.arch.v2.core;

import com.youku.arch.pom.ValueObject;

/**
 * How a node is drawn: the render type, the page address (a Weex page, say) and its size.
 */
public class Render implements ValueObject {

    public String type;

    public String url;

    public int width;

    public int height;
}
