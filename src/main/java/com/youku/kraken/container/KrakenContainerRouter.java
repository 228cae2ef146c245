package com.youku.kraken.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.flutter.arch.route.RouteParams;

/**
 * Builds the intent that opens a Kraken container screen with a page route: the page name as its
 * url and the route's parameters as JSON, as the Flutter pages are opened.
 */
public class KrakenContainerRouter {

    public static Intent createIntent(Context context, RouteParams route, Class<? extends Activity> containerClass) {
        Intent intent = new Intent(context, containerClass);
        intent.putExtra("url", route.pageName);
        intent.putExtra("params", route.params == null ? null : route.params.toString());
        return intent;
    }
}
