// Stand-in for the host's page navigation SDK (com.youku.octopus, not served): the navigator that
// the host registers to open a page by its url.
package com.youku.octopus.adapter;

import android.content.Context;

public interface OctopusNavigator {
    boolean navigate(Context context, String url);
}
