package com.youku.laifeng.baselib.support.uploadoss;

public class OssUploader {
}
