package com.youku.laifeng.baselib.appmonitor.ut;

public class UtPageTracker {
}
