/*
 * Serializable start-event record sent as dataInfo. Its strings start empty, and reportStart fills
 * only room, logtime and category.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.report;

import java.io.Serializable;

class FlvReporter$startdataInfo implements Serializable {
   public String category = "";
   public String cpu = "";
   public String userAgent = "";
   public String memory = "";
   public String DNS = "";
   public String extra = "";
   public String logtime = "";
   public int room;
}
