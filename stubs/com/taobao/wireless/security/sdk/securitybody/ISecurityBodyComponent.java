// Stand-in for the older device security SDK (com.taobao.wireless.security.sdk, not served): the
// anti-fraud signature component.
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {
    String getSecurityBodyData(String timestamp, String appKey);
}
