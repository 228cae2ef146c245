// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.SendAuth): the sign-in request and
// its answer, which carries the authorization code.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static final int COMMAND_SENDAUTH = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String url;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }
    }
}
