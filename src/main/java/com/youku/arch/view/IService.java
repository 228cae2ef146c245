package com.youku.arch.view;

import java.util.Map;

/**
 * What a presenter can ask of its host: an action by name, with its data. True when the host
 * handled it.
 */
public interface IService {

    boolean invokeService(String action, Map<String, Object> data);
}
