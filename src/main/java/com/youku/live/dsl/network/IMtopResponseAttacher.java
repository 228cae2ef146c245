/*
 * Receives the raw MtopResponse of a gateway call.
 */
package com.youku.live.dsl.network;

import mtopsdk.mtop.domain.MtopResponse;

public interface IMtopResponseAttacher {
    void attachResponse(MtopResponse mtopResponse);
}
