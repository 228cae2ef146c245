package com.youku.crazytogether.app.modules.livehouse.giftEffect.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the older room's gift particle fragment: the libGDX scene (an engine, not here)
 * that plays a gift's particle effect inside the room on devices with OpenGL ES 3.0 or higher.
 * It plays no scene; it takes the effects and the room's end as its callers hand them on.
 */
public class GiftParticleFragment extends Fragment {

    /** The room ends: the scene stops before the fragment goes. */
    public void preDestory() {
    }

    /** Plays the particle scene at path, in the given style, for time milliseconds; no scene plays here. */
    public void PlayAdd(int x, String path, int type, int time) {
    }
}
