/*
 * Plain holder for one tracking result: face count, bounding rectangle edges, pitch, yaw and roll
 * Euler angles, and a list of key points.
 */
package com.youku.laifeng.capture.filter;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class FaceData {

    /**
     * 人脸数目
     */
    public int count;

    /**
     * 人脸矩阵
     */
    public int rectLeft;
    public int rectRight;
    public int rectTop;
    public int rectBottom;

    /**
     * 欧拉角
     */
    public float pitch;
    public float yaw;
    public float roll;

    /**
     * 人脸关键点
     */
    public List<PointF> points = new ArrayList<PointF>();
}
