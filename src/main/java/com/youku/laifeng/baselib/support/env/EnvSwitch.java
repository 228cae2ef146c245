package com.youku.laifeng.baselib.support.env;

public class EnvSwitch {
}
