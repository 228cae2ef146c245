// Stand-in for the account SDK's server answer (com.ali.user.mobile, not served).
package com.ali.user.mobile.rpc;

public class RpcResponse {
    public int code;
    public String message;
}
