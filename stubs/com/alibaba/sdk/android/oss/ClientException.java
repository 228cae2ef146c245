package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Alibaba Cloud OSS SDK: a failure on the client side (network, file, cancel).
 */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
