/*
 * A FrameLayout subclass whose only constructor is protected and passes a null Context.
 */
package com.youku.laifeng.game.linkmic.view;

import android.widget.FrameLayout;

public class DagoRtcView extends FrameLayout {

    protected DagoRtcView(){
        super(null);
    }
}
