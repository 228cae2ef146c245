/*
 * Keeps the title models of the home screen's tabs and relays title bar styles to one listener.
 * requestPages asks columbus for the root node (no node key, page 1), parses its pages with
 * NodeParser, rebuilds the title list from them on the main thread, then hands the pages on;
 * getTitleModel reads that list by tab position.
 */
package com.youku.laifeng.nodekits.usecase;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.nodekits.model.PageInfoModel;
import com.youku.laifeng.nodekits.model.PageTitleModel;
import com.youku.laifeng.nodekits.usecase.callback.PageListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages (one tab each) and the title bar style of the page on show.
 */
public class NavUseCase {

    public interface OnTitleBarStyleListener {
        void onTitleBarStyleChanged(String pageName, String searchIcon, String clearIcon);
    }

    private final List<PageTitleModel> titleModels = new ArrayList<>();
    private OnTitleBarStyleListener titleBarStyleListener;

    public void requestPages(Context context, final PageListCallback callback) {
        ColumbusRequest.send(null, null, 1, null, new ColumbusRequest.Callback() {
            @Override
            public void onResult(JSONObject data) {
                List<PageInfoModel> pages = data == null ? null : NodeParser.parsePages(data);
                // Cleared before refilling, so after a failed request there are no title models
                // and every position gives null.
                titleModels.clear();
                if (pages != null) {
                    for (PageInfoModel page : pages) {
                        // Pages without a title model are skipped, so a title's index matches its
                        // page's index only while every page has one.
                        if (page != null && page.getTitleModel() != null) {
                            titleModels.add(page.getTitleModel());
                        }
                    }
                }
                if (callback != null) {
                    callback.onPagesLoaded(pages);
                }
            }
        });
    }

    /**
     * The title model of the tab at this position, null when there is none.
     */
    public PageTitleModel getTitleModel(int position) {
        if (position < 0 || position >= titleModels.size()) {
            return null;
        }
        return titleModels.get(position);
    }

    public void setTitleBarStyleListener(OnTitleBarStyleListener listener) {
        this.titleBarStyleListener = listener;
    }

    public void notifyTitleBarStyle(String nodeKey, String searchIcon, String operateIcon) {
        if (titleBarStyleListener != null) {
            titleBarStyleListener.onTitleBarStyleChanged(nodeKey, searchIcon, operateIcon);
        }
    }

    public void clear() {
        // The listener is dropped as well and must be set again after a clear.
        titleModels.clear();
        titleBarStyleListener = null;
    }
}
