package com.youku.laifeng.baselib.utils.task;

public class Task {
}
