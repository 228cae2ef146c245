package com.youku.laifeng.baselib.constant;

public class RoomType {
}
