/*
 * Base for navigation URI builders: subclasses fill mBuilder, and build() turns its current state
 * into a Uri.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.net.Uri;

import java.io.Serializable;

public class HostNavUri implements Serializable {

    public interface Schemed {

        LFNavUri host(String host);
    }

    protected Uri.Builder mBuilder = new Uri.Builder();

    public Uri build() {
        return mBuilder.build();
    }
}
