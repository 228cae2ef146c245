/*
 * Declares a share callback activity that inherits all behaviour from WBShareCallBackActivity.
 */
package com.youku.crazytogether;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
