package com.youku.laifeng.baselib.commonwidget.base.adapter;

public class ViewListPagerAdapter {
}
