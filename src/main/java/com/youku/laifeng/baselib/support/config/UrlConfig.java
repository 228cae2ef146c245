package com.youku.laifeng.baselib.support.config;

public class UrlConfig {
}
