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

    /** The page's broadcasts to the room under it: a touch on the page (the event under the extra below), the back key. */
    public static final String BROADCAST_GIFTPARTICLE_MOTIONEVENT = "youku.laifeng.broadcast.giftparticle.motionevent";
    public static final String BROADCAST_GIFTPARTICLE_BACKKEY = "youku.laifeng.broadcast.giftparticle.backkey";
    public static final String BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT = "giftparticle_event";

    private static giftParticleActivity sInstance;

    /** Opens the page with no effect, ahead of the page that is started over it. */
    public static void launchEmpty(Context context) {
        Intent intent = new Intent(context, giftParticleActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page to play the particle scene at path in the given style for time milliseconds (none plays here). */
    public static void launch(Context context, int type, int x, String path, int time) {
        launchEmpty(context);
    }

    /** The open page, or null. */
    public static giftParticleActivity getInstance() {
        return sInstance;
    }

    /** Lets go of the open page (the oldest room's gift page, closing after its room, then finishes it). */
    public static void clearInstance() {
        sInstance = null;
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
