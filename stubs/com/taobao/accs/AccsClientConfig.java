// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): the settings of one channel client, by tag.
package com.taobao.accs;

/**
 * Builder fills one config in place and returns it from build, which throws AccsException when no
 * app key was set. The tag is not checked here, and ACCSClient reads only the tag from these
 * fields.
 */
public class AccsClientConfig {
    String tag;
    String appKey;
    String channelHost;
    String inappHost;
    int channelPubKey;
    int inappPubKey;
    int configEnv;
    boolean keepAlive;
    boolean disableChannel;

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelPubKey(int pubKey) {
            config.channelPubKey = pubKey;
            return this;
        }

        public Builder setInappPubKey(int pubKey) {
            config.inappPubKey = pubKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            config.keepAlive = keepAlive;
            return this;
        }

        public Builder setDisableChannel(boolean disableChannel) {
            config.disableChannel = disableChannel;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (config.appKey == null) {
                throw new AccsException("appKey is null");
            }
            return config;
        }
    }
}
