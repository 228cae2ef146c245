package com.youku.laifeng.baselib.utils.blur;

public class BlurUtil {
}
