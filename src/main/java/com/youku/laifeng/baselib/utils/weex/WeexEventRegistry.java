package com.youku.laifeng.baselib.utils.weex;

public class WeexEventRegistry {
}
