/*
 * Pairs a JBox2D physics body with a float time, both public and reassignable.
 */
package com.youku.laifeng.liblivehouse.widget.jbox2dShow;

import org.jbox2d.dynamics.Body;

public class Gift2DTileInfo {
    public Body mBody = null;
    public float mTime = 0;

    public Gift2DTileInfo(Body body, float time) {
        mBody = body;
        mTime = time;
    }
}
