/*
 * Creates an IRequest for an mtop api, version and string parameters.
 */
package com.youku.live.dsl.network;

import java.util.Map;

public interface IRequestFactory {
    IRequest createRequestWithMtop(String api, String version, Map<String,String> data, boolean isSession, boolean authorization);
}
