package com.youku.laifeng.baselib.support.mtop;

public interface MtopCallback {
}
