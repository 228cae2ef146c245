// Stand-in for the host's network SDK response (com.youku.network, in no file; see NetRequest).
package com.youku.network;

public class NetResponse {
    private final boolean callSuccess;
    private final byte[] bytedata;

    NetResponse(boolean callSuccess, byte[] bytedata) {
        this.callSuccess = callSuccess;
        this.bytedata = bytedata;
    }

    public boolean isCallSuccess() {
        return callSuccess;
    }

    public byte[] getBytedata() {
        return bytedata;
    }
}
