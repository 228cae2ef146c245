/*
 * Maps an integer player type to a new IPlayerCore: FLV_PLAYER yields a_2, RTP_PLAYER an
 * RtpPlayerCore on the application context, and any other value, FLV_RTP_PLAYER included, null.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

import android.content.Context;

import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.rtpplayercore.RtpPlayerCore;

public class PlayerFactory {

    public static final int FLV_PLAYER   = 1;
    public static final int RTP_PLAYER   = 2;
    public static final int FLV_RTP_PLAYER   = 3;

    /**
     * RTP_PLAYER needs a non-null context because getApplicationContext is called on it;
     * FLV_PLAYER never reads the context.
     */
    public static IPlayerCore createPlayer(int type, Context context) {
        switch (type){
            case FLV_PLAYER:
                return createFlvPlayer(context);
            case RTP_PLAYER:
                return new RtpPlayerCore(context.getApplicationContext());
            default:
                return null;
        }
    }

    private static IPlayerCore createFlvPlayer(Context context) {
        return new com.youku.laifeng.b.a_2();
    }
}
