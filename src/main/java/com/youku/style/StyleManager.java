package com.youku.style;

import java.util.Map;

/**
 * Keeps the style a page sets and hands it to its holder's callback.
 */
public interface StyleManager {

    void setStyle(Map style);

    Map getStyle();

    void setStyleCallback(StyleCallback callback);
}
