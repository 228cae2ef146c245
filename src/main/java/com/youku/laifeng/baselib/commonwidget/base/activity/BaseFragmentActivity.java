package com.youku.laifeng.baselib.commonwidget.base.activity;

public class BaseFragmentActivity {
}
