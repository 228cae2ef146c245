package com.youku.crazytogether.lobby.components.home.main.callback;

import android.os.Bundle;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;

/**
 * A tab page of the home lobby as its host drives it: the tab's config item, title, index,
 * arguments, visibility, the time it was left and a refresh of itself.
 */
public interface CmsCallback {
    void showCms();

    void setItemModelCms(HomeConfigModel.HomeConfigItemModel itemModel);

    HomeConfigModel.HomeConfigItemModel getItemModelCms();

    long getPageOutTimeCms();

    void setPageOutTimeCms(long pageOutTime);

    void refreshMySelfCms();

    String getTitleCms();

    void setIndexCms(int index);

    void setUserVisibleHintCms(boolean isVisibleToUser, String from);

    View getViewCms();

    void setArgumentsCms(Bundle args);
}
