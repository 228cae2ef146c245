package com.youku.style;

/**
 * A fragment or activity that holds the style its pages set (e.g. the colours of the home tabs).
 */
public interface StyleProvider {

    StyleManager getStyleManager();
}
