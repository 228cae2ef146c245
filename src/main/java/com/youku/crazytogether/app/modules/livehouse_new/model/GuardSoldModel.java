/*
 * Serializable ranked user entry. rank, le and medal are ints, while exp and as are strings, so
 * numeric use needs parsing.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class GuardSoldModel implements Serializable {
    public int rank ;
    public int userId;
    public int le ;      // level
    public String un ;  // user name
    public int medal ;
    public String faceUrl ;
    public String exp ;
    public String as ;  // asset
}
