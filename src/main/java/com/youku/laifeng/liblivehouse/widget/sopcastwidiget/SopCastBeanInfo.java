/*
 * Holds simple data types for the streaming code, grouped as static nested classes. Most are plain
 * field holders filled by their constructors or by direct field writes. OrgStreamData is the
 * exception: it derives its type byte and timestamp from the extra-data header. The constructors
 * keep the byte arrays passed in rather than copying them.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

public class SopCastBeanInfo {
    /**
     * The private constructor means only code in SopCastBeanInfo can create this event.
     */
    public static class sopcastSocketEvent {
        byte[] data = null;

        private sopcastSocketEvent(byte[] data) {
            this.data = data;
        }
    }

    /**
     * Fields are package-private, so only classes in this package can read or write them.
     */
    public static class DNSStreamInfo {
        String uploader_ip;
        int uploader_port;
        String stream_id;
        String token;
    }

    public static class StreamInfo {
        public StreamInfo() {
        }

        String uid;
        String st;
        String csId;
        String csPar;
        String upUrl;
        String upT;
    }

    public static class CompresseData {
        /**
         * Holds the passed array itself, so later changes by the caller show through.
         */
        public byte[] streamdata;
        public byte streamtype;

        public CompresseData(byte[] streamd, byte type) {
            streamdata = streamd;
            streamtype = type;
        }
    }

    public static class OrgStreamData {
        public byte[] streamdata;
        public byte[] extradata;
        public int timestamp;
        public byte type;

        /**
         * extrad must be non-null: its first byte becomes type and SopCastTools reads the
         * timestamp as an int starting at index 1.
         */
        public OrgStreamData(byte[] streamd, byte[] extrad) {
            streamdata = streamd;
            extradata = extrad;
            timestamp = SopCastTools.byteArrayToInt(extrad, 1);
            type = extrad[0];
        }
    }

    public static class sopCastInfo {
        public String streamid;
        public String dnsipport;
        public int videoW = 0;
        public int videoH = 0;
        public int upflowsize = 0;
        public int sendKBPS = 0;
        public int sopcastTimeLong = 0;
        public int sopcastPreCatchLength = 0;
        public int sopcastGiveUpLength = 0;
        public int sopcastCatch = 0;
        public boolean highspeedphone = false;
    }

    public static class SystemCameraInfo {
        public Integer mCameraID;
        public Integer mCameraW;
        public Integer mCameraH;

        public SystemCameraInfo(Integer id, Integer w, Integer h) {
            mCameraH = h;
            mCameraW = w;
            mCameraID = id;
        }
    }

    public static class postEventFromNativeInfo {
        public postEventFromNativeInfo(byte[] arg0, byte[] tag) {
            this.arg0 = arg0;
            this.tag = tag;
        }

        public byte[] arg0;
        public byte[] tag;
    }
    public static int MAX_DELETE_P_COUNT = 5;

}
