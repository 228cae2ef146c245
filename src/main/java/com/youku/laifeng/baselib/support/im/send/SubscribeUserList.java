package com.youku.laifeng.baselib.support.im.send;

public class SubscribeUserList {
}
