package com.youku.css.binder;

import com.youku.css.dto.Css;
import com.youku.style.StyleContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The css of one page or card: its tag, its element styles by name, and the container that hosts
 * it.
 */
public class CssBinder<T> {

    private final String tag;
    private final Map<String, Css> cssMap;
    private final long version;
    private StyleContainer container;

    public CssBinder(String tag, Map<String, Css> cssMap, long version) {
        this.tag = tag;
        this.cssMap = cssMap == null ? new HashMap<String, Css>() : cssMap;
        this.version = version;
    }

    /**
     * The style of the named element, null when the css has none.
     */
    public Css findCss(String name) {
        return cssMap.get(name);
    }

    public void setContainer(StyleContainer container) {
        this.container = container;
    }

    public StyleContainer getContainer() {
        return container;
    }

    public String getTag() {
        return tag;
    }
}
