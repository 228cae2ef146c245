package com.youku.garbeto.laifenginterface.nav;

import android.content.Intent;

/**
 * When GarbetoNav intercepted by {@link NavPreprocessor}, just return a
 * {@link NavHookIntent} object instead of null.
 */
public class NavHookIntent extends Intent {

}
