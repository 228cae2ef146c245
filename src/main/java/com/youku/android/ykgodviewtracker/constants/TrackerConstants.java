/*
 * Shared keys for the tracker: View tag ids under which a view's parameter map, unique name,
 * module name and commit type are stored, and parameter names read when a click report is built.
 */
package com.youku.android.ykgodviewtracker.constants;

public class TrackerConstants {

	/**
	 * 唯一索引 
	 */
	public static final String YK_VIEW_ID = "_ykViewId";

	public static final int VIEW_TAG_PARAM = -9001;
	public static final int VIEW_TAG_UNIQUE_NAME = -9002;
	public static final int VIEW_TAG_MODULE_NAME = -9003;
	public static final int VIEW_TAG_COMMIT_TYPE = -9004;
	
	/**
	 * Keys matching AUTOTEST, CLICKTEST or YK_VIEW_ID, ignoring case, are dropped from click
	 * parameters, and a CLICKTEST key sends the click as a custom event.
	 */
	public static final String AUTOTEST = "autotest";
	public static final String AUTOEXP = "autoexp";
	public static final String CLICKTEST = "clicktest";

	public static final String SPM = "spm";
	public static final String SCM = "scm";
	public static final String TRACK_INFO = "track_info";
	public static final String ARG1 = "arg1";
	public static final String SIZE = "size";
}
