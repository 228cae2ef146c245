package com.youku.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * The host's base screen with an action bar, which the ad web page and the menu dialog build on.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether the screen wants the host's default toolbar; a screen that lays out its own bar
     * answers false.
     */
    public boolean enableDefaultToolbar() {
        return true;
    }
}
