package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.adapter;

public class PhotoAdapter {
}
