/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.youku.crazytogether.apshare;

import android.app.Activity;

public class ShareEntryActivity extends Activity {
}
