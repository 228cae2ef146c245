package com.youku.laifeng.baselib.support.im.lib;

public class SocketIO {
}
