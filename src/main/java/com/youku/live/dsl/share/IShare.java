/*
 * Lists the targets a share mode supports and shares an IShareInfo.
 */
package com.youku.live.dsl.share;

import java.util.List;

public interface IShare {
    List<ShareTarget> getSupportTargets(ShareMode shareMode);
    void share(IShareInfo iShareInfo, IShareResult iShareResult);
}
