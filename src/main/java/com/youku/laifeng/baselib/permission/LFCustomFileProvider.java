/*
 * FileProvider subclass with no added behavior; it works exactly as the support-library
 * FileProvider.
 */
package com.youku.laifeng.baselib.permission;

import android.support.v4.content.FileProvider;

public class LFCustomFileProvider extends FileProvider {
}
