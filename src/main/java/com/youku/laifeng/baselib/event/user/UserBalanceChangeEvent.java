package com.youku.laifeng.baselib.event.user;

public class UserBalanceChangeEvent {
}
