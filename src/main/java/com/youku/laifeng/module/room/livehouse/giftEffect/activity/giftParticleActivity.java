package com.youku.laifeng.module.room.livehouse.giftEffect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the gift particle page of the older room: the see-through page that the room opens
 * over itself, on devices below OpenGL ES 3.0, to play a gift's particle scene (a libGDX engine
 * scene, not here). It plays no scene; it opens, is found by getInstance while it is open, and
 * closes, as its callers expect.
 */
public class giftParticleActivity extends Activity {

    private static giftParticleActivity sInstance;

    /** Opens the page with no effect, ahead of the page that is started over it. */
    public static void launchEmpty(Context context) {
        Intent intent = new Intent(context, giftParticleActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The open page, or null. */
    public static giftParticleActivity getInstance() {
        return sInstance;
    }

    /** Ends the effect that plays; no scene plays here. */
    public static void forceOver() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
