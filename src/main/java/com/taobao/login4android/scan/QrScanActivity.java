package com.taobao.login4android.scan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The page that confirms a login on another device by a scanned QR code: it shows the confirm page
 * with the scan's parameters (auth_code, auth_url, short_url).
 */
public class QrScanActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            QrYoukuScanFragment fragment = new QrYoukuScanFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
