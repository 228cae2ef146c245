package com.youku.laifeng.baselib.support.msg;

public interface MessageReceiver {
}
