/*
 * Integer payload type codes: media types span 0 to 31, FLV equals the first of them, and
 * heartbeat sits outside at 32.
 */
package com.youku.laifeng.liveflv.entity;

public class LfPayloadType {
    public static final int PAYLOAD_TYPE_FLV = 0;
    public static final int PAYLOAD_TYPE_HEARTBEAT = 32;
    public static final int PAYLOAD_TYPE_MEDIA_BEGIN = 0;
    public static final int PAYLOAD_TYPE_MEDIA_END = 31;

}
