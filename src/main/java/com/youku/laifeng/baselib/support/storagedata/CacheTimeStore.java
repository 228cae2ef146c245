package com.youku.laifeng.baselib.support.storagedata;

public class CacheTimeStore {
}
