/*
 * Wraps an MTOP response, given at construction or later through attachResponse, and exposes its
 * body, return code, message and success flags. Every getter tolerates a missing response by
 * returning null, an empty string or false. The body decoded as text is cached on first use.
 */
package com.youku.live.dsl.network;

import mtopsdk.mtop.domain.MtopResponse;

public class IMtopResponseImp implements IMtopResponseAttacher, IResponse {

    /**
     * Volatile so a response attached on one thread is visible to getters on another.
     */
    private volatile MtopResponse mtopResponse;
    private volatile String source;

    public IMtopResponseImp() {
    }

    public IMtopResponseImp(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    @Override
    public void attachResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    @Override
    public byte[] getRawData() {
        return mtopResponse != null ? mtopResponse.getBytedata() : null;
    }

    @Override
    public String getRetCode() {
        return mtopResponse != null ? mtopResponse.getRetCode() : "";
    }

    @Override
    public String getRetMessage() {
        return mtopResponse != null ? mtopResponse.getRetMsg() : "";
    }

    @Override
    public String getSource() {
        // Once set, source is never recomputed, so attaching a new response later still returns
        // the earlier text; any decoding error leaves it null and it becomes "".
        if (source == null) {
            try {
                if (getRawData() != null) {
                    source = new String(getRawData());
                }
            } catch (Throwable e) {
            }
        }
        if (source == null) {
            source = "";
        }
        return source;
    }

    @Override
    public boolean isRequestSuccess() {
        // Covers transport and server failures only; isResponseSuccess separately checks the
        // API-level result.
        return mtopResponse != null && !mtopResponse.isMtopSdkError() && !mtopResponse.isMtopServerError();
    }

    @Override
    public boolean isResponseSuccess() {
        return mtopResponse != null ? mtopResponse.isApiSuccess() : false;
    }
}
