package com.youku.laifeng.baselib.support.api;

public class CaptchaHandler {
}
