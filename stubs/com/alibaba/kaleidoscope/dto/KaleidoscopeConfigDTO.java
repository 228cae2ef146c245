// Stand-in for the Kaleidoscope render-plugin framework (com.alibaba.kaleidoscope, not served): the config of one component type.
package com.alibaba.kaleidoscope.dto;

public class KaleidoscopeConfigDTO {
    public String type;
}
