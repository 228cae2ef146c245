// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): states a page can be in.
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
