/*
 * Serializable grid entry for the publish-edit screen that pairs an optional PhotoUploadItem with
 * a type flag, TYPE_ADD or TYPE_NORMAL; the type-only constructor leaves photoUpload null, so
 * readers must allow for a missing photo.
 */
package com.youku.crazytogether.app.modules.ugc2.data;

import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoUploadItem;

import java.io.Serializable;

public class UgcPubEditBean implements Serializable {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_NORMAL = 1;
    public PhotoUploadItem photoUpload;
    public int type;//区分 添加按钮项 和 普通图片项

    public UgcPubEditBean(PhotoUploadItem photoUploadItem, int type) {
        this.photoUpload = photoUploadItem;
        this.type = type;
    }

    public UgcPubEditBean(int type) {
        this.type = type;
    }
}
