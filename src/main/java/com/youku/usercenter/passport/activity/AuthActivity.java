/*
 * Checks that passport is initialized, copies auth_code, auth_url and short_url from the launching
 * intent and hands them on to the qrlogin route, finishing itself at once. Before initialization
 * it saves the intent's data and extras as a pending navigation and closes. Result code 1000 is
 * set when there is no intent or none of the three values is present.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.ToastUtil2;

public class AuthActivity extends BaseActivity {


  private String mAuthCode;
  private String authUrl;
  private String shortUrl;

  private int mStatus = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!PassportManager.getInstance().isInitialized()) {
      ToastUtil2.showNotInitializedToast(this);
      Intent intent = getIntent();
      if (intent != null) {
        PassportManager.savePendingNavigation(this, intent.getDataString(), intent.getExtras());
      }
      this.finish();
      return;
    }

    Intent intent = getIntent();
    if (intent == null) {
      setResult(1000);
      finish();
      return;
    }

    Bundle bundle = intent.getExtras();

    try {

      // Since && binds tighter than ||, this reads as no bundle or all three values empty; one
      // non-empty value is enough to go on.
      if (bundle == null || TextUtils.isEmpty(bundle.getString("auth_code")) &&
          TextUtils.isEmpty(bundle.getString("auth_url")) &&
          TextUtils.isEmpty(bundle.getString("short_url"))) {
        setResult(1000);
        finish();
        return;
      } else {
        mAuthCode = bundle.getString("auth_code");
        authUrl = bundle.getString("auth_url");
        shortUrl = bundle.getString("short_url");
      }

    } catch (Throwable e) {
      Logger.printStackTrace(e);
    }

    Bundle data = new Bundle();
    data.putString("short_url", shortUrl);
    data.putString("auth_code", mAuthCode);
    data.putString("auth_url", authUrl);

    // FLAG_ACTIVITY_FORWARD_RESULT makes the qrlogin screen reply to this activity's caller, which
    // is why finishing right after is fine.
    Nav.from(this)
        .withExtras(data)
        .withFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        .toUri("youku://passport/qrlogin");

    finish();
  }

  @Override
  protected void onResume() {

    super.onResume();

    PassportTracker.trackPage(this, "page_loginbyqrcodeconfirm", "a2h21.8281911",
        null);
  }

  @Override
  public void onBackPressed() {
    // Result 1000 is set on back only while mStatus is 1.
    if (mStatus == 1) {
      setResult(1000);
    }
    super.onBackPressed();
  }
}
