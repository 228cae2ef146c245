package com.youku.laifeng.baselib.commonwidget.ugc.callback;

public interface CaptchaVerifyListener {
}
