/*
 * Holds one version record deserialized from the update service, with the type constants that
 * decide how VersionUpdateDialog behaves.
 */
package com.youku.laifeng.usercontent.versionupdate;

import java.io.Serializable;

public class VersionBean implements Serializable {
	public String name;
	public int versionCode;
	public long size;
	public String url;
	public String text;
	public int type;
	public boolean nu;

	public static final int TYPE_COME_SET_UI = 25000;
	public static final int TYPE_FORCE = 2;

}
