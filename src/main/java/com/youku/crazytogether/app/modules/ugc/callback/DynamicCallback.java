package com.youku.crazytogether.app.modules.ugc.callback;

/**
 * What a page that holds a post list tab answers to it (in no file; written from the public-number page, which
 * implements it, and its post tab, which calls it). The page's comment input closing is {@link #onInputHidden()}.
 */
public interface DynamicCallback {

    void onLoadStart();

    void onLoadFinish();

    void onInputHidden();

    boolean isBackIntercepted();

    void onRefreshDone();

    void onDataChanged();

    /** Whether the page's list has scrolled off its top; a page that does not tell keeps the list at its top. */
    default boolean isListScrolled() {
        return false;
    }
}
