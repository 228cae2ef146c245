package com.youku.live.arch.app;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the live pages' activities.
 */
public class BaseActivity extends FragmentActivity {
}
