/*
 * Holds one entry decoded from an IM print event body; LFUserInfoBanner shows tfaceurl, mtitle and
 * mcontent and reads itype and tyid.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.imprint;

import java.io.Serializable;

public class ImPrintModel
  implements Serializable
{
  public String itype;
  public String mcontent;
  public String mtitle;
  public long oytid;
  public long oyid;
  public String tfaceurl;
  public int tlevel;
  public String tname;
  public long tytid;
  public long tyid;
}
