/*
 * Serializable speed-sample record sent as dataInfo. reportSendSpeed sets only room, sendSpeed,
 * logtime and category, so the other numeric fields stay zero, and extra and reConTime stay null.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.report;

import java.io.Serializable;

class FlvReporter$speeddataInfo implements Serializable {
   public String category = "";
   public int room;
   public float sendSpeed;
   public int cpuAllusage;
   public int memoryAllusage;
   public int cpuUsage;
   public int memoryUsage;
   public int memorySize;
   public int sendStatus;
   public int sendList;
   public int encoderMode;
   public String extra;
   public int isReCon;
   public String reConTime;
   public String logtime = "";
}
