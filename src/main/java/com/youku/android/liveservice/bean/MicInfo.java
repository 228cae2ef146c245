/*
 * Serializable container for mic data: the current-user object, an int, and three lists.
 */
package com.youku.android.liveservice.bean;

import java.io.Serializable;
import java.util.List;

public class MicInfo implements Serializable {

    public currentUserRtc currentUserRtc;
    public int dfi;
    public List<Mcs> mcs;
    public List<String> po;
    public List<Tls> tls;

}
