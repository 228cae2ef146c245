package com.youku.laifeng.baselib.utils;

public class StatusBarUtils {
}
