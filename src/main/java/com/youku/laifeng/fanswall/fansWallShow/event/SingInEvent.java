/*
 * Wraps a single BaseFansWallInfo in a public field assigned from the constructor argument.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

public class SingInEvent {

    public BaseFansWallInfo baseFansWallInfo;
    public SingInEvent(BaseFansWallInfo baseFansWallInfo){
        this.baseFansWallInfo=baseFansWallInfo;
    }
}
