package com.youku.laifeng.nodekits.usecase.callback;

import com.youku.laifeng.nodekits.model.PageInfoModel;

import java.util.List;

public interface PageListCallback {

    /**
     * The home screen's pages; null or empty when they could not be read.
     */
    void onPagesLoaded(List<PageInfoModel> dataList);
}
