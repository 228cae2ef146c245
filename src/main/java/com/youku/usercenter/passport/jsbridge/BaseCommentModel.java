package com.youku.usercenter.passport.jsbridge;

/**
 * What the passport's web pages read about the SSO request in progress: its parameters (JSON).
 */
public class BaseCommentModel {
    public static String authParams = "";
}
