package com.youku.usercenter.passport.push;

/**
 * A login message the server pushes (ACCS): its kind (logoutEventType: the account was signed out
 * elsewhere) and the dialog it asks to show, with a button that opens a link.
 */
public class AccsLoginMessageModel {
    public String type;
    public String title;
    public String content;
    public String subContent;
    public String buttonText;
    public String url;
}
