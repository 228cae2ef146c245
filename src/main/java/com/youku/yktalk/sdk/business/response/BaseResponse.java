package com.youku.yktalk.sdk.business.response;

import java.io.Serializable;

/**
 * Common supertype of the IM SDK's business responses.
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
