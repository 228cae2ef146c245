/*
 * An empty implementation that adds no fields and no methods.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcwidget;

import com.youku.laifeng.lib.diff.service.ugcwidget.IPhotoViewerActivity2;

public class IPhotoViewerActivity2Impl implements IPhotoViewerActivity2 {
}
