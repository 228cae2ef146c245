// Stand-in for the account SDK's phone region (com.ali.user.mobile, not served).
package com.ali.user.mobile.model;

public class RegionInfo {
    public String name;
    public String code;
}
