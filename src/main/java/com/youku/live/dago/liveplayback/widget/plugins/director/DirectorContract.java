/*
 * Pairs the director overlay view with a presenter that handles a full-screen click and a single
 * tap given as string parameters.
 */
package com.youku.live.dago.liveplayback.widget.plugins.director;

import com.youku.alixplugin.view.BasePresenter;
import com.youku.alixplugin.view.BaseView;

import java.util.Map;

public class DirectorContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter<V extends View> extends BasePresenter<View> {

        void onEnterFullScreenClick();

        void onSingleTap(Map<String, String> param);
    }
}
