/*
 * Declares no members, so it behaves exactly like the platform Activity.
 */
package com.youku.laifeng.personalpage.widget;

import android.app.Activity;

public class PersonalBaseActivity extends Activity {

}
