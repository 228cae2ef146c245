package com.youku.arch.io;

import java.util.Map;

/**
 * The requests a module makes for its data and its further pages.
 */
public interface ModuleIo {

    void request(IRequest request, MessageHandler2 callback);

    IRequest createRequest(Map<String, Object> params);

    boolean loadMore();

    boolean hasNext();
}
