/*
 * Hook that passes a failed MTOP response to an error handler, returning a boolean.
 */
package com.youku.live.dsl.network;

import mtopsdk.mtop.domain.MtopResponse;

public interface IMtopErrorHelper {
    boolean onError(MtopResponse mtopResponse);
}
