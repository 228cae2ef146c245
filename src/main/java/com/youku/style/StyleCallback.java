package com.youku.style;

import java.util.Map;

/**
 * Applies a style (an empty or null one resets it).
 */
public interface StyleCallback {

    void setStyle(Map style);
}
