package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.listener;

public interface SingleTapListener {
}
