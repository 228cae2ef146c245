// Stand-in for the account SDK's server answer (com.ali.user.mobile, not served).
package com.ali.user.mobile.rpc;

public class RpcResponse {
    public int code;
    public String message;
    // What the app is asked to do next (H5: open a page ...).
    public String actionType;
}
