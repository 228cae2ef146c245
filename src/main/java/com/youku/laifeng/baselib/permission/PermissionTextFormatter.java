/*
 * Builds the sentence that names the permission groups being asked for. Each permission string is
 * mapped to a Chinese group name, duplicate names are dropped while keeping their first order, and
 * the names are joined with 、 inside a fixed sentence.
 */
package com.youku.laifeng.baselib.permission;

import android.Manifest;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The text that tells the user which permissions the app asks for and why.
 */
public class PermissionTextFormatter {

    /**
     * Read and write storage share one name, as do fine and coarse location. Any other permission
     * falls back to its raw string.
     */
    private static String nameOf(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置";
        }
        return permission;
    }

    /** E.g. CAMERA and RECORD_AUDIO give "需要获取相机、麦克风权限，以保证功能的正常使用". */
    public static String format(String[] permissions) {
        // The LinkedHashSet keeps first-seen order and drops repeats, so READ and
        // WRITE_EXTERNAL_STORAGE yield a single "存储".
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String p : permissions) {
                names.add(nameOf(p));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // The separator goes only between names, never before the first one.
            if (sb.length() > 0) {
                sb.append('、');
            }
            sb.append(name);
        }
        // A null or empty array leaves no names, giving "需要获取权限，以保证功能的正常使用".
        return "需要获取" + sb + "权限，以保证功能的正常使用";
    }
}
