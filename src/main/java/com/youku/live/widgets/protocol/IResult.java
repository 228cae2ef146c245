/*
 * Receives the success or failure result of an ICall as a map.
 */
package com.youku.live.widgets.protocol;

import java.util.Map;

public interface IResult {
    void onResult(Map<String, Object> result);
}
