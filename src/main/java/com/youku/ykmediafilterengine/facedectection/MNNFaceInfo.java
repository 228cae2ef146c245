/*
 * Holds per-face arrays indexed by face slot, with point arrays stored as consecutive float pairs
 * per face. Only the first faceCount slots belong to the latest frame.
 */
package com.youku.ykmediafilterengine.facedectection;

public class MNNFaceInfo {
    public int[] bottom;
    public float[] extraFacePoints;
    public float[] eyeballCenterPoints;
    public float[] eyeballContourPoints;
    public long[] faceAction;
    public int faceCount;
    public int[] faceID;
    public float[] keyPoints;
    public int[] left;
    public float[] pitch;
    public int[] right;
    public float[] roll;
    public float[] score;
    public int[] top;
    public float[] visibilities;
    public float[] yaw;
}
