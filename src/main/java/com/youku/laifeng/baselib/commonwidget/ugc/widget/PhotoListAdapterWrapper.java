package com.youku.laifeng.baselib.commonwidget.ugc.widget;

public class PhotoListAdapterWrapper {
}
