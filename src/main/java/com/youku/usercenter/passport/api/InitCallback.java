package com.youku.usercenter.passport.api;

/**
 * Waits for the passport service's set-up to be done.
 */
public interface InitCallback {
}
