/*
 * Pairs the view and presenter interfaces of the 6dof video overlay. The view exposes show and
 * hide calls for its logo, full-screen, small-screen and guide layouts, and takes angle updates.
 * The presenter receives full-screen clicks and scroll maps.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv;

import com.youku.alixplugin.view.BasePresenter;
import com.youku.alixplugin.view.BaseView;

import java.util.Map;

public class FvvContract {

    public interface View extends BaseView<Presenter> {

        void showLogoView(boolean animation, boolean autoDismiss);

        void hideLogoView(boolean autoInvisible);

        android.view.View getLogoView();

        void showFullLayout(boolean animation);

        void hideFullLayout();

        void hideSmallLayout();

        void showFullLayout();

        void showSmallPauseLayout();

        void showSmallGuideLayout();

        void showFirstGuideLayout();

        void hideFirstGuideLayout();

        int getCurrentOffsetAngle();

        /**
         * FvvPlugin calls this with the angle it parses from the player's info events.
         */
        void updateAngle(float angle);

        void checkFVVideoMode();
    }

    public interface Presenter<V extends View> extends BasePresenter<View> {

        void onEnterFullScreenClick();

        /**
         * The map uses the keys in FvvConstants, and FvvPlugin forwards it unchanged to the player
         * as a filter.
         */
        void onScroll(Map<String, String> map);
    }
}
