package com.youku.crazytogether.res;

import com.youku.crazytogether.R;

/**
 * The drawable ids of the expression pages, read by name (f000, f001, ..., delete). Written from
 * the pages' reads; the expression pictures themselves are in no file, so only the delete cell
 * stands.
 */
public class ExpressionIds {

    public static final int delete = R.drawable.delete;
}
