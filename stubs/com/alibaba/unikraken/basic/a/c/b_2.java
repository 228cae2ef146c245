// Stand-in for the Kraken SDK's host lifecycle bridge (com.alibaba.unikraken, not served): tells the pages
// on a Dart executor that their host resumed, paused or got an activity result; no Kraken engine runs
// here, so there is no page to tell.
package com.alibaba.unikraken.basic.a.c;

import android.content.Intent;

import io.flutter.embedding.engine.dart.DartExecutor;

public class b_2 {

    public static void d(DartExecutor executor) {
    }

    public static void c(DartExecutor executor) {
    }

    public static void a(DartExecutor executor, int requestCode, int resultCode, Intent data) {
    }
}
