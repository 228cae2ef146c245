package com.youku.usercenter.passport.data;

import com.ali.user.mobile.model.RegionInfo;

/**
 * The last SMS login on this device: the mobile number, its region and when.
 */
public class SMSRecord {
    public String mobile;
    public RegionInfo regionInfo;
    public long loginTime;
}
