package com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans;

/**
 * Where the balloon effect finds its balloon image among the app's assets. The assets name one
 * balloon image, "balloon/1.png" (the image folder the particle effect loads with), for the
 * viewer's own balloons and the others' alike.
 */
public class BalloonParticleConstant {

    public static final String BALLOON_ICON_PATH = "balloon/1.png";

    public static String getBalloonIconPath(boolean isSelf) {
        return BALLOON_ICON_PATH;
    }
}
