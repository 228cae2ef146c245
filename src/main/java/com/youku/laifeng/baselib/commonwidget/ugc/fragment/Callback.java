package com.youku.laifeng.baselib.commonwidget.ugc.fragment;

public interface Callback {
}
