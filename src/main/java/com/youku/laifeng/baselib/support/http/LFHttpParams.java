package com.youku.laifeng.baselib.support.http;

public class LFHttpParams {
}
