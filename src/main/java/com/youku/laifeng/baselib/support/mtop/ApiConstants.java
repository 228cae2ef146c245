package com.youku.laifeng.baselib.support.mtop;

public class ApiConstants {
}
