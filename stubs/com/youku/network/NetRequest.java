// Stand-in for the host's network SDK request (com.youku.network, in no file): one blocking GET through OkHttp.
package com.youku.network;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    private NetRequest(String url) {
        this.url = url;
    }

    public NetResponse execute() {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return new NetResponse(response.isSuccessful(), response.body() == null ? null : response.body().bytes());
        } catch (Exception e) {
            return new NetResponse(false, null);
        }
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public NetRequest configure() {
            return new NetRequest(url);
        }
    }
}
