/*
 * Fluent navigation contract: from supplies the context, the configuring methods shape the pending
 * launch, and a toUri call performs it. toUri returns whether the navigation was handled.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface IGarbetoNav {

    IGarbetoNav from(Context context);
    boolean toUri(String uri);
    boolean toUri(HostNavUri uri);
    boolean toUri(Uri uri);
    IGarbetoNav withCategory(String category);
    IGarbetoNav withExtras(Bundle extras);
    IGarbetoNav withFlags(int flags);
    IGarbetoNav forResult(int requestCode);
    IGarbetoNav allowEscape();
    IGarbetoNav disallowLoopback();
    IGarbetoNav skipPreprocess();
    IGarbetoNav disableTransition();
    IGarbetoNav needLogin();
    IGarbetoNav setInstanceTransition(int enterAnim, int exitAnim);
}
