/*
 * Serializable record of five public string fields, including uid and upUrl, with no behaviour.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data;

import java.io.Serializable;

public class SopCastData$StreamInfo implements Serializable {
   public String uid;
   public String r;
   public String ln;
   public String upUrl;
   public String upT;
}
