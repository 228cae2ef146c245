// Stand-in for the UC browser kernel's resource request (com.uc.webview.export, not served).
package com.uc.webview.export;

import android.net.Uri;

public interface WebResourceRequest {
    boolean isForMainFrame();

    Uri getUrl();
}
