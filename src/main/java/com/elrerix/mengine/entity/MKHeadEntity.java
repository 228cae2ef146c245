/*
 * Plain data holder that pairs a skeleton and bone name with the bitmap that replaces it.
 */
package com.elrerix.mengine.entity;

import android.graphics.Bitmap;

/**
 * 头换装，骨骼
 */
public class MKHeadEntity {
    public String spineName;  //骨骼名
    public String boneName;  //骨骼名称
    public Bitmap bitmap;    //替换图片
}
