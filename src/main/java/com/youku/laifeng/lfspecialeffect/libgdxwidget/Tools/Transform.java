package com.youku.laifeng.lfspecialeffect.libgdxwidget.Tools;

import com.badlogic.gdx.math.Vector2;

/**
 * Converts between the physics world's meters and the screen's pixels, at pxtm pixels per meter.
 */
public class Transform {

    /**
     * The pixel position of the lower-left corner of a box of the given size (in meters) whose
     * centre is at (x, y) meters.
     */
    public static Vector2 mtp(float x, float y, Vector2 size, float pxtm) {
        return new Vector2((x - size.x / 2) * pxtm, (y - size.y / 2) * pxtm);
    }
}
