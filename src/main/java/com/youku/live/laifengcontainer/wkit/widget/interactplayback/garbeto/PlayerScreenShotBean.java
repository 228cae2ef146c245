/*
 * Serializable screenshot result returned by IPlayerAssistant.takenScreenShot, starting as failed
 * with no path and -1 video sizes.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

import java.io.Serializable;

public class PlayerScreenShotBean implements Serializable {
    public boolean isSuccess = false;
    public String absoluteFilePath = null;
    public int videoWidth = -1;
    public int videoHeight = -1;
}
