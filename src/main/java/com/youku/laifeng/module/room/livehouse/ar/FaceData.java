/*
 * Holds one decoded tracking result: face count, yaw, pitch, roll, bounding rectangle and landmark
 * points, filled by CaptureMagicFilter.setFaceData.
 */
package com.youku.laifeng.module.room.livehouse.ar;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class FaceData {

    public int count;

    public float yaw;

    public float pitch;

    public float roll;

    public int rectLeft;

    public int rectTop;

    public int rectRight;

    public int rectBottom;

    public List<PointF> points = new ArrayList<>();
}
