/*
 * A pair of domain strings, one for wifi and one for cellular, parsed by formatUpsDomainDTO.
 * UpsStreamDTO calls it for its mp4 and hls domains.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * mp4 hls 的 domain
 */
public class UpsDomainDTO implements ValueObject{

    public String wifi;
    public String cellular;

    /**
     * Returns null for a null input. Otherwise a key that is not present leaves its field null.
     */
    public static UpsDomainDTO formatUpsDomainDTO(JSONObject jsonObject){
        UpsDomainDTO dto = null;

        if(null != jsonObject){
            dto = new UpsDomainDTO();

            if(jsonObject.containsKey("wifi")){
                dto.wifi = JsonUtils.get(jsonObject,"wifi","");
            }
            if(jsonObject.containsKey("cellular")){
                dto.cellular = JsonUtils.get(jsonObject,"cellular","");
            }
        }

        return dto;
    }
}
