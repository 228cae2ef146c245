/*
 * Plain configuration record extending KaleidoscopeConfigDTO, with public fields read and written
 * directly and no behaviour of its own.
 */
package com.youku.arch.pom.component.property;

import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;
import com.youku.arch.v2.view.config.ComponentConfigBean;

import java.util.HashMap;
import java.util.List;

public class AbsConfig extends KaleidoscopeConfigDTO {
    /**
     * Layout choices come in pairs, a base value and an "Opt" counterpart, for the layout id, the
     * class names and the layout string.
     */
    public int layoutId;
    public int layoutIdOpt;
    public String dynamicLayoutVersion;
    public String mClassName;
    public String mClassNameOpt;
    public String vClassNameOpt;
    public String vClassName;
    public String pClassNameOpt;
    public String pClassName;
    public String layoutStr;
    public String layoutStrOpt;
    public HashMap<String, Object> extra;
    public String dynamicLayoutUrl;
    public String weexUrl;
    public String h5Url;
    /**
     * Sizing values are primitives, so an unset field reads as 0 rather than null.
     */
    public float aspectRatio;
    public int width;
    public int height;
    public List<ComponentConfigBean.StyleBean> style;
}
