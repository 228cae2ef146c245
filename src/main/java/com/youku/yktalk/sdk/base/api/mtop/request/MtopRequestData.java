/*
 * Base for every request payload in this package: it holds the namespace, bizType and systemInfo
 * keys that each subclass's JSON output carries next to its own annotated fields.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.yktalk.sdk.base.api.mtop.MtopIMConfig;
import com.youku.yktalk.sdk.base.core.ImContext;

import java.io.Serializable;

public abstract class MtopRequestData implements Serializable {
    @JSONField(name = "namespace")
    protected String namespace;
    @JSONField(name = "bizType")
    protected String bizType;
    @JSONField(name = "systemInfo")
    protected String systemInfo;

    /**
     * Values are copied from ImContext and MtopIMConfig when the object is built, so later changes
     * there don't reach an existing payload; use the setters to change one.
     */
    public MtopRequestData() {
        this.namespace = ImContext.namespace;
        this.bizType = ImContext.bizType;
        this.systemInfo = MtopIMConfig.getSystemInfoParams();
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }
}
