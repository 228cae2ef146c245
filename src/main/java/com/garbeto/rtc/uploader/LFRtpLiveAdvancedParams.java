/*
 * Holds the upload endpoint and four transport tuning values for one RTP live session. The
 * endpoint strings can be replaced later through setters, but the FEC and NACK values are fixed at
 * construction because they have only getters.
 */
package com.garbeto.rtc.uploader;

public class LFRtpLiveAdvancedParams {
    private String uploadIp;
    private String uploadUdpPort;
    private String uploadTcpPort;
    private String uploadHttpPort;
    private String uploadStreamId;

    /**
     * These four ints have same-named defaults in LiveRtpConstant, in both UPLOAD_ and
     * INTERACTIVE_ variants, for example 4, 2, 250 and 450.
     */
    private int fec_rtp_count;
    private int fec_interleave_package_val;
    private int max_nacklst_size;
    private int max_packet_age;

    /**
     * Ports are taken as strings, not numbers, so nothing here checks that they parse or fall in
     * range. The ints are stored unchecked as well.
     */
    public LFRtpLiveAdvancedParams(String uploadIp, String uploadUdpPort, String uploadTcpPort, String uploadHttpPort, String uploadStreamId, int fecRtpCount, int fecInterLeavePackageVal, int maxNacklstSize, int maxPacketAge) {
        this.uploadIp = uploadIp;
        this.uploadUdpPort = uploadUdpPort;
        this.uploadTcpPort = uploadTcpPort;
        this.uploadHttpPort = uploadHttpPort;
        this.uploadStreamId = uploadStreamId;
        this.fec_rtp_count = fecRtpCount;
        this.fec_interleave_package_val = fecInterLeavePackageVal;
        this.max_nacklst_size = maxNacklstSize;
        this.max_packet_age = maxPacketAge;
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

    /**
     * The setters accept null without checks, and a changed endpoint is what the next getter call
     * returns.
     */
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
