package com.youku.laifeng.baselib.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs of the app's files through {@link LFCustomFileProvider} (authority
 * "&lt;package&gt;.fileprovider", declared in the manifest), for handing files to other apps.
 */
public class FileProviderHelper {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** A content URI from N on, a file URI before. */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    /** Lets the app that gets the intent read the URI. */
    public static void addUriPermissionFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Lets the app that gets the intent read and write the URI (a camera writing a photo). */
    public static void grantUriPermissions(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
