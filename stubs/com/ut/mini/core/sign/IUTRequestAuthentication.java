// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): signs upload requests.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
