package com.youku.laifeng.nodekits.usecase.callback;

import com.youku.laifeng.nodekits.usecase.model.LoadResult;

public interface PageLoadCallback {

    /**
     * The first answer for the page.
     */
    void onLoaded(LoadResult loadResult);

    /**
     * A later answer for a page already loaded.
     */
    void onUpdated(LoadResult loadResult);
}
