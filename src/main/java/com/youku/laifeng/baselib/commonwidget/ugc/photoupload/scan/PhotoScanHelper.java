package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.scan;

public class PhotoScanHelper {
}
