package com.youku.laifeng.baselib.utils.image;

public class ImageDownloader {
}
