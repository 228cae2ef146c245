/*
 * Serializable result holding an integer error_code and the url_list as a single string.
 */
package com.youku.laifeng.sdk.playerwidget.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StreamList implements Serializable {

    public transient static volatile IpChange $ipChange;

    public int error_code;
    public String url_list;
}
