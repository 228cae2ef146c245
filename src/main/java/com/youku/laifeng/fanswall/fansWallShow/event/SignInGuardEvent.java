/*
 * Pairs a guide flag with a BaseFansWallInfo as public fields set by the constructor, which takes
 * the flag as its first argument.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

public class SignInGuardEvent {
    public BaseFansWallInfo baseFansWallInfo;
    public boolean isGuide;
    public SignInGuardEvent(boolean isGuide,BaseFansWallInfo baseFansWallInfo){
        this.isGuide=isGuide;
        this.baseFansWallInfo=baseFansWallInfo;
    }
}
