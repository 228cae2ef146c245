package com.youku.laifeng.laifenginterface.nav;

import android.content.Intent;

/**
 * When GarbetoNav intercepted by {@link NavPreprocessor}, just return a
 * {@link NavHookIntent} object instead of null.
 */
public class NavHookIntent extends Intent {

}
