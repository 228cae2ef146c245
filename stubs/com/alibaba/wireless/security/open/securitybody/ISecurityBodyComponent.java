// Stand-in for the device security SDK (com.alibaba.wireless.security, not served): the anti-fraud
// signature component.
package com.alibaba.wireless.security.open.securitybody;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;

public interface ISecurityBodyComponent {
    String getSecurityBodyDataEx(String timestamp, String appKey, String authCode, HashMap<String, String> extend, int flag, int env) throws SecException;
}
