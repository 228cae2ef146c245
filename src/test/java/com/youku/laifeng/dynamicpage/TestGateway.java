package com.youku.laifeng.dynamicpage;

import android.app.Activity;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's gateway (mtop) is not here: this one stands in the live services' place, keeps each
 * request (api, params) and answers every request with the given reply.
 */
public class TestGateway implements INetClient {
    public final List<String> apis = new ArrayList<>();
    public final List<Map<String, String>> params = new ArrayList<>();
    public String reply = "{}";
    public String retCode = "SUCCESS";

    @SuppressWarnings("unchecked")
    public static TestGateway install() throws Exception {
        TestGateway gateway = new TestGateway();
        Field services = Dsl.class.getDeclaredField("sServices");
        services.setAccessible(true);
        ((Map<String, Object>) services.get(null)).put(INetClient.class.getName(), gateway);
        return gateway;
    }

    @Override
    public INetRequest createRequestWithHttp(String url, Map<String, String> p, boolean isPost) {
        return createRequestWithMTop(url, "", p, false, false);
    }

    @Override
    public INetRequest createRequestWithMTop(String api, String v, Map<String, String> p, boolean needEcode, boolean needSession) {
        apis.add(api);
        params.add(p == null ? new HashMap<String, String>() : p);
        final String body = reply;
        final String code = retCode;
        final INetResponse response = new INetResponse() {
            public byte[] getRawData() { return body.getBytes(); }
            public String getSource() { return body; }
            public String getRetCode() { return code; }
            public String getRetMessage() { return code; }
            public boolean isSuccess() { return "SUCCESS".equals(code); }
        };
        return new INetRequest() {
            public INetRequest sync(Activity a, INetCallback c) { return sync(c, null); }
            public INetRequest async(Activity a, INetCallback c) { return sync(c, null); }
            public INetRequest sync(Activity a, INetCallback c, INetError e) { return sync(c, e); }
            public INetRequest async(Activity a, INetCallback c, INetError e) { return sync(c, e); }
            public INetRequest sync(INetCallback c) { return sync(c, null); }
            public INetRequest async(INetCallback c) { return sync(c, null); }
            public INetRequest async(INetCallback c, INetError e) { return sync(c, e); }
            public INetRequest sync(INetCallback c, INetError e) {
                if (c != null) {
                    c.onFinish(response);
                }
                return this;
            }
        };
    }
}
