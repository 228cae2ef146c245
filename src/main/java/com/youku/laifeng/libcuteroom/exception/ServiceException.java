package com.youku.laifeng.libcuteroom.exception;

/**
 * The older library's error of a service that cannot be had (in no file; its callers catch it from
 * LibAppApplication.getRestAPIService).
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
