/*
 * Holds one face's landmark point array and its pitch, roll and yaw angles; the face rectangle is
 * not set by the constructor and must be assigned separately.
 */
package com.elrerix.mengine.entity;

import android.graphics.Rect;

public class LanmarkList {
    public int[] points;
    public float pitch;
    public float roll;
    public float yaw;
    public Rect  faceRect;
    public LanmarkList(int[] points, float pitch, float roll, float yaw) {
        this.points = points;
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }
}
