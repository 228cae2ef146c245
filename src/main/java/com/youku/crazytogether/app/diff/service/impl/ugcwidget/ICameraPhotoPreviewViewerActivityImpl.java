/*
 * Holds no state and declares nothing beyond the interface it names.
 */
package com.youku.crazytogether.app.diff.service.impl.ugcwidget;

import com.youku.laifeng.lib.diff.service.ugcwidget.ICameraPhotoPreviewViewerActivity;

public class ICameraPhotoPreviewViewerActivityImpl implements ICameraPhotoPreviewViewerActivity {
}
