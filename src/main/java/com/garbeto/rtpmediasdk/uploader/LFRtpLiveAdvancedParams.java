/*
 * Holds the upload address and FEC/NACK settings that LFLiveEngineAdapter.setAdvancedUploadParams
 * passes to the native uploader, reading every getter here. Only the five address fields have
 * setters; the FEC and NACK values are fixed when the object is built.
 */
package com.garbeto.rtpmediasdk.uploader;

public class LFRtpLiveAdvancedParams {
    private String uploadIp;
    /**
     * Ports are kept as strings and passed to RTP_SetUploadParams unchanged, with no parsing or
     * range check here.
     */
    private String uploadUdpPort;
    private String uploadTcpPort;
    private String uploadHttpPort;
    private String uploadStreamId;
    private int fec_rtp_count;
    private int fec_interleave_package_val;
    private int max_nacklst_size;
    private int max_packet_age;

    /**
     * Every value is stored as given, with no null or range checks. The FEC and NACK values are
     * replaced by mode defaults if advancedStartLive runs after they are applied.
     */
    public LFRtpLiveAdvancedParams(String uploadIp, String uploadUdpPort, String uploadTcpPort, String uploadHttpPort, String uploadStreamId, int fec_rtp_count, int fec_interleave_package_val, int max_nacklst_size, int max_packet_age) {
        this.uploadIp = uploadIp;
        this.uploadUdpPort = uploadUdpPort;
        this.uploadTcpPort = uploadTcpPort;
        this.uploadHttpPort = uploadHttpPort;
        this.uploadStreamId = uploadStreamId;
        this.fec_rtp_count = fec_rtp_count;
        this.fec_interleave_package_val = fec_interleave_package_val;
        this.max_nacklst_size = max_nacklst_size;
        this.max_packet_age = max_packet_age;
    }

    public String getUploadIp() {
        return uploadIp;
    }

    public String getUploadUdpPort() {
        return uploadUdpPort;
    }

    public String getUploadTcpPort() {
        return uploadTcpPort;
    }

    public String getUploadHttpPort() {
        return uploadHttpPort;
    }

    public String getUploadStreamId() {
        return uploadStreamId;
    }

    public void setUploadIp(String uploadIp) {
        this.uploadIp = uploadIp;
    }

    public void setUploadUdpPort(String uploadUdpPort) {
        this.uploadUdpPort = uploadUdpPort;
    }

    public void setUploadTcpPort(String uploadTcpPort) {
        this.uploadTcpPort = uploadTcpPort;
    }

    public void setUploadHttpPort(String uploadHttpPort) {
        this.uploadHttpPort = uploadHttpPort;
    }

    public void setUploadStreamId(String uploadStreamId) {
        this.uploadStreamId = uploadStreamId;
    }

    public int getFecRtpCount() {
        return fec_rtp_count;
    }

    public int getFecInterLeavePackageVal() {
        return fec_interleave_package_val;
    }

    public int getMaxNacklstSize() {
        return max_nacklst_size;
    }

    public int getMaxPacketAge() {
        return max_packet_age;
    }
}
