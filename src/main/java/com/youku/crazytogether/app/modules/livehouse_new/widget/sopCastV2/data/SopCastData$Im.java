/*
 * Serializable pair of public string fields, gate and token, with no behaviour.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data;

import java.io.Serializable;

public class SopCastData$Im implements Serializable {
   public String gate;
   public String token;
}
