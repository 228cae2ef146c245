package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.youku.laifeng.libcuteroom.model.listener.OnFileDownloadListener;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.libcuteroom.utils.HashUtils;

import java.io.File;

/**
 * The prize's picture, once downloaded into the prize folder, is the one that the next praise sends.
 */
final class PrizeLoaderListener implements OnFileDownloadListener {
    private final PeopleViewerFragment fragment;

    PrizeLoaderListener(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion() {
        fragment.prizePicPath = AppPaths.getInstance().getPrizeDir() + File.separator + HashUtils.hash(fragment.prizePicName);
    }

    @Override
    public void onDownloadError(String url) {
    }

    @Override
    public void onDownloadSize(int size) {
    }
}
