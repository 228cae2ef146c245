/*
 * Serializable upload settings: a url, an endpoint, a bucket, a cdn host, a region, the file path
 * or paths, and a nested set of temporary credentials made of a key id, a key secret, a security
 * token and an expiration string.
 */
package com.youku.laifeng.baselib.support.uploadoss;

import java.io.Serializable;
import java.util.List;

public class UploadInfoModel implements Serializable {
    public DataDataStsToken stsToken;

    public String url;
    public String endpoint;
    public String bucket;
    public String cdnhost;
    public String uploadFile;//单图片上传使用
    public List<String> uploadFiles;//多图片上传使用
    public String regionId;

    public static class DataDataStsToken implements Serializable {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }
}
