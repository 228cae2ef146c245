// Stand-in for the account SDK's scan answer (com.ali.user.mobile, not served).
package com.ali.user.mobile.scan.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class CommonScanResponse extends RpcResponse {
    public Object returnValue;
}
