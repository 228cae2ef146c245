package com.youku.laifeng.baselib.support.image;

public class ImageLoader {
}
