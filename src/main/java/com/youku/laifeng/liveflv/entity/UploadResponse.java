/*
 * Serializable wrapper pairing a response code string with its UploadInfo payload.
 */
package com.youku.laifeng.liveflv.entity;

import java.io.Serializable;

public class UploadResponse implements Serializable {
    public UploadInfo Data;
    public String Code;
}
