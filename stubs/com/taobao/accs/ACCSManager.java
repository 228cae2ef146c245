// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): a message to send up the channel.
package com.taobao.accs;

public class ACCSManager {
    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }
}
