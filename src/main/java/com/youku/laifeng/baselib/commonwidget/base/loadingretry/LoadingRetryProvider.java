package com.youku.laifeng.baselib.commonwidget.base.loadingretry;

public interface LoadingRetryProvider {
}
