package com.youku.live.livesdk.model.mtop.base;

import java.io.Serializable;

/**
 * The common frame of a request's answer: the api, its return codes and the data.
 */
public class MtopBaseBean<T> implements Serializable {
    public String api;
    public String v;
    public String[] ret;
    public T data;
}
