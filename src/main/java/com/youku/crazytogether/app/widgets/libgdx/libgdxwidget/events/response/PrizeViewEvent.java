package com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.events.response;

/**
 * The room's libgdx scene asks for the viewer's prize to be shown.
 */
public class PrizeViewEvent {
}
