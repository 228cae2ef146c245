/*
 * Pairs a LocalMedia with an int function_type; the one-argument constructor leaves localMedia
 * null.
 */
package com.youku.laifeng.ugcpub.pub.image.bean;

import com.youku.laifeng.ugcpub.model.LocalMedia;

import java.io.Serializable;

public class UgcPubPhotoBean implements Serializable {

    public static final int TYPE_ADD = 0X00;

    public static final int TYPE_NORMAL = 0x01;

    public LocalMedia localMedia;

    /**
     * Meant to hold TYPE_ADD or TYPE_NORMAL, though neither constructor checks the value.
     */
    public int function_type;

    public UgcPubPhotoBean(LocalMedia localMedia, int function_type) {
        this.localMedia = localMedia;
        this.function_type = function_type;
    }

    public UgcPubPhotoBean(int function_type) {
        this.function_type = function_type;
    }
}
