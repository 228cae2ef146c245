// Stand-in for the AliNN kit's face detection result (com.taobao.android.alinnkit, not served): the face's
// box, id, score, pose, key points with their visibilities, extra and eyeball points, and its actions.
package com.taobao.android.alinnkit.entity;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class FaceDetectionReport {
    public Rect rect = new Rect();
    public int faceID;
    public float score;
    public float yaw;
    public float pitch;
    public float roll;
    public float[] keyPoints = new float[212];
    public float[] visibilities = new float[106];
    public float[] extraFacePoints;
    public float[] eyeballCenterPoints;
    public float[] eyeballContourPoints;
    public long faceAction;
    public Map<String, Boolean> faceActionMap = new HashMap<>();
}
