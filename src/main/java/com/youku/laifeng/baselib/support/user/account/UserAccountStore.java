package com.youku.laifeng.baselib.support.user.account;

public class UserAccountStore {
}
