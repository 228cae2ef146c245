package com.youku.arch.v2.weex;

import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;

/**
 * The render config of a weex component: its bundle url and size.
 */
public class WeexConfig extends KaleidoscopeConfigDTO {

    public String weexUrl;
    public int width;
    public int height;
}
