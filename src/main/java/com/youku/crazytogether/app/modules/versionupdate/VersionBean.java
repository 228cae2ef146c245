/*
 * Serializable holder of public version fields (name, text, url, type, versionCode, size, nu) with
 * two int type constants.
 */
package com.youku.crazytogether.app.modules.versionupdate;

import java.io.Serializable;

public class VersionBean implements Serializable {
    public static final int TYPE_COME_SET_UI = 25000;
    public static final int TYPE_FORCE = 2;

    public String name;
    public String text;
    public int type;
    public String url;
    public boolean nu;
    public int versionCode;
    public long size;
}
