package com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the pages that open over the live room (the lucky gift messages, the user card).
 */
public class giftParticleHelperBaseFragmentActivity extends FragmentActivity {
}
