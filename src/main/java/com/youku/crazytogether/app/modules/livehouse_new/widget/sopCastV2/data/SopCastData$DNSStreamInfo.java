/*
 * Serializable record of an upload host and port, a token and a stream id, with public fields and
 * no logic.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data;

import java.io.Serializable;

public class SopCastData$DNSStreamInfo implements Serializable {
   public String uploader_ip;
   public int uploader_port;
   public String token;
   public String stream_id;
}
