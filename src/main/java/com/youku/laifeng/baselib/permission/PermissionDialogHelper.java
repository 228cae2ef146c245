package com.youku.laifeng.baselib.permission;

public class PermissionDialogHelper {
}
