package com.youku.laifeng.lib.gift.redpacket.activity;

import android.app.Activity;

/**
 * Base of the red packet pages, which open over the live room.
 */
public class giftParticleHelperBaseActivity extends Activity {
}
