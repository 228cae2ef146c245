package com.youku.style;

import java.util.Map;

/**
 * A view that follows the style of its page.
 */
public interface StyleAware {

    void resetStyle();

    void setStyle(Map style);
}
