package com.youku.laifeng.baselib.commonwidget.base.loadingretry;

public class LoadingRetryHelper {
}
