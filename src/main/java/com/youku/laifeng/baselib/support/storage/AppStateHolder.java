package com.youku.laifeng.baselib.support.storage;

public class AppStateHolder {
}
