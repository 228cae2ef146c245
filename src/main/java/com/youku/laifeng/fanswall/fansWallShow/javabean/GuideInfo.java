/*
 * Adds nothing to the BaseFansWallInfo from com.youku.laifeng.ugc.model; it serves only as a
 * separate entry type.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

public class GuideInfo extends BaseFansWallInfo{

}
