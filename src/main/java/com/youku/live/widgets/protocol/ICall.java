package com.youku.live.widgets.protocol;

import java.util.Map;

/**
 * A widget or plugin that can be called by name, with a success and a failure result.
 */
public interface ICall {
    void call(IEngineInstance engineInstance, String method, Map<String, Object> params, IResult success, IResult failure);
}
