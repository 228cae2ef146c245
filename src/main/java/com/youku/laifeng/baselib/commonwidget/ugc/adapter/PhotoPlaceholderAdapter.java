package com.youku.laifeng.baselib.commonwidget.ugc.adapter;

public class PhotoPlaceholderAdapter {
}
