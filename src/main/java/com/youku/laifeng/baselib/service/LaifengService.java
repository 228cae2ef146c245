package com.youku.laifeng.baselib.service;

/**
 * The app's service registry. The host subclasses it, builds its single instance (stored in
 * {@link #instance}) and answers {@link #getServiceImpl(Class)} for each service interface that
 * the libraries look up.
 */
public abstract class LaifengService {

    protected static LaifengService instance;

    public abstract <T> T getServiceImpl(Class<T> t);

    /** The host's implementation of the interface, or null while no registry is built. */
    public static <T> T getService(Class<T> t) {
        LaifengService service = instance;
        return service == null ? null : service.getServiceImpl(t);
    }
}
