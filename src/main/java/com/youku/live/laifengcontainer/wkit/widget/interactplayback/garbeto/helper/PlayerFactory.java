/*
 * Maps an integer type to a new IPlayerCore, returning null for a null context before any type is
 * checked; FLV_PLAYER yields a_2, RTP_PLAYER an RtpPlayerCore on the application context, any
 * other value null. PlayerPreLoader asks it only for FLV_PLAYER cores.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper;

import android.content.Context;

import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.rtpplayercore.RtpPlayerCore;

public class PlayerFactory {

    public static final int FLV_PLAYER   = 1;
    public static final int RTP_PLAYER   = 2;
    public static final int FLV_RTP_PLAYER   = 3;

    public static IPlayerCore createPlayer(int type, Context context) {
        if (context == null){
            return null;
        }
        switch (type){
            case FLV_PLAYER:
                return createFlvPlayer(context);
            case RTP_PLAYER:
                return new RtpPlayerCore(context.getApplicationContext());
            default:
                return null;
        }
    }

    /**
     * The context is not read for this core.
     */
    private static IPlayerCore createFlvPlayer(Context context) {
        return new com.youku.laifeng.b.a_2();
    }
}
