package com.youku.laifeng.baselib.support.msg;

public class Message2 {
}
