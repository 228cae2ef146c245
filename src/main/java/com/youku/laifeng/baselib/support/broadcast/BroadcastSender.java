package com.youku.laifeng.baselib.support.broadcast;

public class BroadcastSender {
}
