// Stand-in for the device security SDK (com.alibaba.wireless.security, not served): the device token
// component.
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {
    int initUMIDSync(int env) throws SecException;

    String getSecurityToken(int env) throws SecException;
}
