// Stand-in for the account SDK's web page request (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public class UrlParam {
    public String scene;
    public String url;
    public int site;
    public String uccNeedSession;
    public int requestCode;
}
