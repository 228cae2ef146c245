/*
 * Connectivity states: Wi-Fi, mobile, or not connected.
 */
package com.youku.laifeng.laifenginterface.netstaet;

public enum NetState
{
    TYPE_WIFI,
    TYPE_MOBILE,
    TYPE_NOT_CONNECTED
}
