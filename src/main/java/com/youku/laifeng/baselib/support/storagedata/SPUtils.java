package com.youku.laifeng.baselib.support.storagedata;

public class SPUtils {
}
