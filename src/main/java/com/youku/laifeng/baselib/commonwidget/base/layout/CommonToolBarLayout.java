package com.youku.laifeng.baselib.commonwidget.base.layout;

public class CommonToolBarLayout {
}
