package com.youku.live.livesdk.model.mtop.base;

import java.io.Serializable;

/**
 * The data frame of a live request's answer: its result code and message and the data.
 */
public class MtopLiveBaseDataBean<T> implements Serializable {
    public String code;
    public String msg;
    public T data;
}
