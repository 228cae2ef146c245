package com.youku.laifeng.baselib.support.im.manager;

public class ImManager {
}
