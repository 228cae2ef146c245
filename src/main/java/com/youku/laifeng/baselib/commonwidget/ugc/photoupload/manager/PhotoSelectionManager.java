package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager;

public class PhotoSelectionManager {
}
