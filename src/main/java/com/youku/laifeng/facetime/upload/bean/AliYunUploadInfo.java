/*
 * Serializable bag of public fields for one object-storage upload: destination server, bucket,
 * endpoint and object key, the local file, a transcode flag and apply type, and access-key and
 * token credentials.
 */
package com.youku.laifeng.facetime.upload.bean;

import java.io.Serializable;

public class AliYunUploadInfo implements Serializable{
    public String uploadServer;
    public String uploadBucket;
    public String uploadToken;
    public String endPoint;
    public String objectKey;
    public String filePath;
    public String fileName;
    public boolean transcode;
    public int applyType;

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;

}
