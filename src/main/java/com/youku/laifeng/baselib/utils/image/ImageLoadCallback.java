package com.youku.laifeng.baselib.utils.image;

public interface ImageLoadCallback {
}
