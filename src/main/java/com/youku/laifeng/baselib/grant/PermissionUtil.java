package com.youku.laifeng.baselib.grant;

public class PermissionUtil {
}
