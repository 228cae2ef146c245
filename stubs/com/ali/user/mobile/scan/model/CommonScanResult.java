// Stand-in for the account SDK's scan answer content (com.ali.user.mobile, not served).
package com.ali.user.mobile.scan.model;

public class CommonScanResult {
    public String titleMsg;
    public String subTitleMsg;
    public String confirmMsg;
    public String h5Url;
}
