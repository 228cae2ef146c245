package com.youku.laifeng.baselib.service.notify;

/**
 * The notification service, as registered with the ServiceLocator: asked to refresh its notices
 * (of the given type) once the user has logged in.
 */
public interface NotifyService {

    void refresh(int type);
}
