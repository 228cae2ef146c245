/*
 * Chained router: from and the with methods return an INav; toUri then opens a Uri or string.
 */
package com.youku.live.dsl.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface INav {
    INav from(Context context);
    boolean toUri(Uri uri);
    boolean toUri(String uri);
    INav withCategory(String category);
    INav withExtras(Bundle bundle);
    INav withFlags(int flags);
}
