package com.youku.laifeng.baselib.support.preference;

public class PreferenceUtil {
}
