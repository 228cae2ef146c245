package com.youku.laifeng.baselib.utils.verify;

public class UserVerifyHelper {
}
