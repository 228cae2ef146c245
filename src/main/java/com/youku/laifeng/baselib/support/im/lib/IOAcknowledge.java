package com.youku.laifeng.baselib.support.im.lib;

public interface IOAcknowledge {
}
