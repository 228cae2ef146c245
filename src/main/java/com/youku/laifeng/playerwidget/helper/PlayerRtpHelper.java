/*
 * Hands the global RTP playback parameters, serialized to JSON, to a player core along with
 * forInteract. It does nothing when the core is null, the core is not of RTP type, or no global
 * parameters are set.
 */
package com.youku.laifeng.playerwidget.helper;

import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;

public class PlayerRtpHelper {

    /**
     * 根据全局配置设置rtp播放器参数
     * @param playerCore
     */
    public static void setRtpByGlobalInfo(IPlayerCore playerCore, boolean forInteract) {
        if (playerCore != null) {
            if (playerCore.getType() == IPlayerCore.PlayerType.RTP) {
                GlobalInfo.RtpParams params = GlobalInfo.getInstance().rtpParams;
                if (params != null) {
                    String paramsStr = FastJsonTools.serialize(params);
                    playerCore.setPlaybackParams(forInteract, paramsStr);
                }
            }
        }
    }
}
