/*
 * Serializable holder for a bill entry: two URLs, a minute count and a coin count.
 */
package com.youku.laifeng.facetime.bean;

import java.io.Serializable;

public class BillsInfo implements Serializable {
  public String firstUrl;
  public String secondUrl;
  public int minute;
  public int coins;

}
