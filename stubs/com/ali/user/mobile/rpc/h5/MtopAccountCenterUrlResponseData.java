// Stand-in for the account SDK's account-centre page answer (com.ali.user.mobile, not served).
package com.ali.user.mobile.rpc.h5;

import com.ali.user.mobile.rpc.RpcResponse;

public class MtopAccountCenterUrlResponseData extends RpcResponse {
    public String h5Url;
    public String errorMessage;
}
