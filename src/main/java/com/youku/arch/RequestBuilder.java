package com.youku.arch;

import com.youku.arch.io.IRequest;

import java.util.Map;

/**
 * Builds the requests of a page or module from the parameters set on it and those of one load.
 */
public interface RequestBuilder {

    IRequest build(Map<String, Object> config);

    void setRequestParams(Map<String, Object> params);
}
