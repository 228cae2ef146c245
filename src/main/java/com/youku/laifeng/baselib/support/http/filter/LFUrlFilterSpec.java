package com.youku.laifeng.baselib.support.http.filter;

public class LFUrlFilterSpec {
}
