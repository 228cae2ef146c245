/*
 * Serializable client identity block sent with every report. appId defaults to 101 and UserSrcType
 * to "app_a"; the other strings start empty until FlvReporter fills them.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.report;

import java.io.Serializable;

class FlvReporter$clientInfo implements Serializable {
   public int appId = 101;
   public String UserSrcType = "app_a";
   public String streamId = "";
   public String alias = "";
   public String appVersion = "";
   public String osVersion = "";
   public String deviceToken = "";
}
