package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media;

public class PhotoMediaColumns {
}
