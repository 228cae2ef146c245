package com.youku.laifeng.flutter.arch.embed.page;

/**
 * A screen that holds a Flutter page, known by the page's id.
 */
public interface FlutterPageHost {

    String getPageId();

    void setPageId(String pageId);

    /**
     * Told when the Flutter side pushes a page onto this screen's stack.
     */
    default void onPagePushed(String page) {
    }
}
