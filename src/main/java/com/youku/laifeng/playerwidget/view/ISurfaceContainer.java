/*
 * Lets a holder set a drawable background and hand out the view that shows the video surface.
 */
package com.youku.laifeng.playerwidget.view;

import android.support.annotation.DrawableRes;
import android.view.View;

public interface ISurfaceContainer {

    void setBackgroundResource(@DrawableRes int resid);

    View getSurfaceView();

}
