package com.youku.laifeng.baselib.teenager.adapter;

public class TeenagerAdapter {
}
