package com.youku.style;

import java.util.Map;

/**
 * Applies a style (an empty or null one resets it).
 */
public interface StyleCallback {

    void setStyle(Map style);

    /**
     * Back to the holder's own style (the page set none).
     */
    void resetStyle();
}
