package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets;

public class BucketPopupWindow {
}
