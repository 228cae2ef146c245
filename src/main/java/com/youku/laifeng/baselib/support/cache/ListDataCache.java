package com.youku.laifeng.baselib.support.cache;

public class ListDataCache {
}
