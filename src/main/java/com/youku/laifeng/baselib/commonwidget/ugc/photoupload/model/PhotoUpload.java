package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model;

public class PhotoUpload {
}
