/*
 * Hosts a page on a Flutter engine and falls back to a hidden H5 layer with a toolbar when the
 * downgrade manager reports a failure for the bundle currently shown. onCreate builds the page
 * container, the downgrade manager and the bundle loader. The loader's callbacks record each
 * bundle's HX() value in currentUrl and forward load stages to Dart through d.a, and onDowngrade
 * compares against currentUrl before showing the fallback. Lifecycle hooks pass resume, pause and
 * activity results to Dart, and a broadcast receiver registered in onCreate and removed in
 * onDestroy pushes user changes. Each method first checks $ipChange and, when it is set, hands the
 * call to it instead of running its own body.
 */
package com.youku.kraken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.unikraken.api.d.k;
import com.alibaba.unikraken.basic.a.b.a_2;
import com.alibaba.unikraken.basic.a.b.d;
import com.alibaba.unikraken.basic.a.c.b_2;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.idlefish.flutterboost.FlutterBoost;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.kraken.config.KrakenBuildConfig;
import com.youku.kraken.model.PageInfo;
import com.youku.kraken.container.FlutterTextureActivity;
import com.youku.kraken.container.TouchRelativeLayout;
import com.youku.kraken.container.bundle.BundleLoadListener;
import com.youku.kraken.container.bundle.KrakenLoader;
import com.youku.kraken.container.page.PageContainer;
import com.youku.kraken.container.downgrade.DowngradeListener;
import com.youku.kraken.container.downgrade.DowngradeManager;
import com.youku.laifeng.baselib.appmonitor.ut.UtTracker;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.lfkraken.R;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IUser;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public class KrakenHostActivity extends FlutterTextureActivity implements DowngradeListener {
  /**
   * When non-null, every method here forwards its call to this object with a signature string and
   * its arguments, and skips its own body. Being static, one assignment redirects all instances.
   */
  public transient static volatile IpChange $ipChange;
  /**
   * Read only in onResume; while it is null the tracking session is not started.
   */
  private PageInfo pageInfo;
  //页面容器
  private PageContainer pageContainer;
  //Kraken Bundle加载器
  private KrakenLoader krakenLoader;

  //demote Manager
  private DowngradeManager downgradeManager;
  /**
   * Built once by ensureH5Host and kept GONE until showDegradePage reveals it.
   */
  private ViewGroup h5RenderHost;
  /**
   * When true, both ensureH5Host and showDegradePage return at once, so at most one fallback page
   * is shown.
   */
  private boolean degraded = false;
  private TouchRelativeLayout touchLayout;
  /**
   * Keeps register and unregister paired, so the receiver is neither added twice nor removed when
   * it was never added.
   */
  private boolean receiverRegistered = false;
  /**
   * Holds HX() of the bundle most recently reported by the loader. Bundle events use it as their
   * target in d.a, and onDowngrade only shows the fallback when the failing bundle's HX() equals
   * it.
   */
  private String currentUrl;

  @Override
  public void onResume() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    } else {
      super.onResume();
      // Passes the resume to Dart through b_2.d; onPause mirrors this with b_2.c.
      b_2.d(getFlutterEngine().getDartExecutor());
      if (pageInfo != null) {
        // A tracking failure is printed and does not stop the rest of the resume.
        try {
          UtTracker.startSessionForUt(this, pageInfo.getPageName(), pageInfo.getSpm(),
                  pageInfo.getParams());
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
      // Sends state false with pageActivate; onPause sends state true with pageDeactivate.
      notifyPageState(false, "pageActivate");
      // Rebinds the container and the loader to FlutterBoost's shared engine executor on every
      // resume. Each bind has its own try, so a failure in one does not skip the other.
      try {
        pageContainer.bindDartExecutor(FlutterBoost.instance().engineProvider().getDartExecutor());
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
      }
      try {
        krakenLoader.bindDartExecutor(FlutterBoost.instance().engineProvider().getDartExecutor());
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /**
   * Sends method to Dart through d.a with a map of the given state and reason "page". For example,
   * onPause sends {state=true, reason=page} under pageDeactivate.
   */
  private void notifyPageState(boolean state, String method) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("i.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(state), method});
    } else {
      final Map<Object, Object> pageParams = new HashMap<>();
      pageParams.put("state", state);
      pageParams.put("reason", "page");
      d.a(getFlutterEngine().getDartExecutor(), method, new a_2(pageParams));
    }
  }

  @Override
  @NonNull
  public View createFlutterView() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (View) ipChange.ipc$dispatch("createFlutterView.()Landroid/view/View;", new Object[]{this});
    }
    // The Flutter view is wrapped so that touchLayout exists for pageContainer.attachTo in
    // onCreate.
    View flutterView = super.createFlutterView();
    touchLayout = new TouchRelativeLayout(getContext());
    // The Flutter view fills the wrapper, and the wrapper rather than the Flutter view is returned
    // as the content view.
    touchLayout.addView(flutterView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return touchLayout;
  }

  @Override
  public void onPause() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    } else {
      super.onPause();
      b_2.c(getFlutterEngine().getDartExecutor());
      notifyPageState(true, "pageDeactivate");
    }
  }

  /**
   * Listens for the login and logout actions on both the app context and the local broadcast
   * manager, so senders on either channel reach it.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    public transient static volatile IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
      } else {
        if ("com.youku.action.LOGIN".equals(intent.getAction()) || "com.youku.action.LOGOUT".equals(intent.getAction())) {
          Map<Object, Object> userInfo = new HashMap<>();
          // After a logout the map stays empty, so Dart receives userInfoChanged with no uid.
          // After a login the map carries the current user id.
          if (ServiceLocator.getService(ILogin.class).isLogin()) {
            userInfo.put("uid", ServiceLocator.getService(IUser.class).getUserId());
          }
          // Sent with a null target, unlike the bundle events, which pass currentUrl.
          d.a(getFlutterEngine().getDartExecutor(), null, "userInfoChanged", new a_2(userInfo));
        }
      }
    }
  };


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
    } else {
      super.onActivityResult(requestCode, resultCode, data);
      // Forwards the request code, result code and data to Dart through b_2.a after the superclass
      // has handled them.
      b_2.a(getFlutterEngine().getDartExecutor(), requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    } else {
      super.onCreate(savedInstanceState);
      // Paired with unregisterLoginReceiver in onDestroy.
      registerLoginReceiver();
      pageContainer = new PageContainer();
      try {
        // attachTo needs touchLayout, which createFlutterView builds; a failure is printed and
        // onCreate carries on.
        pageContainer.attachTo(touchLayout);
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
      }
      // Inflates the hidden H5 host early, so a later downgrade only has to make it visible.
      ensureH5Host();
      downgradeManager = new DowngradeManager();
      // This activity is the listener, so failures come back through onDowngrade.
      downgradeManager.setListener(this);
      try {
        downgradeManager.bindDartExecutor(FlutterBoost.instance().engineProvider().getDartExecutor());
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
      }
      krakenLoader = new KrakenLoader();
      // Each callback updates currentUrl before it sends, so the event is addressed to the bundle
      // that raised it. Setting the value and sending each sit in their own try, so a failure in
      // one does not skip the other.
      krakenLoader.setListener(new BundleLoadListener() {
        public transient static volatile IpChange $ipChange;

        @Override
        public void onBundleLoad(final k krakenBundle) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, krakenBundle});
          } else {
            try {
              currentUrl = krakenBundle.HX();
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }

            try {
              Map<Object, Object> data = new HashMap<>();
              data.put("url", krakenBundle.getUrl());
              // Dart receives BundleLoad with a map holding the bundle url, addressed by
              // currentUrl.
              d.a(getFlutterEngine().getDartExecutor(), currentUrl, "BundleLoad", new a_2(data));
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }

            if (KrakenBuildConfig.DEBUG) {
              Log.d("KrakenHostActivity", "onBundleLoad url [" + krakenBundle.getUrl() + "]" + "jscontext[" + krakenBundle.HX() + "]");
            }
          }
        }

        @Override
        public void onBundleReady(final k krakenBundle) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, krakenBundle});
          } else {
            try {
              currentUrl = krakenBundle.HX();
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }

            try {
              Map<Object, Object> data = new HashMap<>();
              data.put("url", krakenBundle.getUrl());
              // Same shape as BundleLoad, but under the BundleReady event name.
              d.a(getFlutterEngine().getDartExecutor(), currentUrl, "BundleReady", new a_2(data));
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }

            if (KrakenBuildConfig.DEBUG) {
              Log.d("KrakenHostActivity", "onBundleReady url [" + krakenBundle.getUrl() + "]" + "jscontext[" + krakenBundle.HX() + "]");
            }
          }
        }

        @Override
        public void onJSRuntimeReady(final k krakenBundle) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, krakenBundle});
          } else {
            try {
              currentUrl = krakenBundle.HX();
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }

            try {
              Map<Object, Object> data = new HashMap<>();
              data.put("url", krakenBundle.getUrl());
              // Same shape as the other stage events, under JSRuntimeReady.
              d.a(getFlutterEngine().getDartExecutor(), currentUrl, "JSRuntimeReady", new a_2(data));
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }

            // Sends pageActivate again, so a runtime that becomes ready after onResume still
            // receives the activation.
            notifyPageState(false, "pageActivate");
            if (KrakenBuildConfig.DEBUG) {
              Log.d("KrakenHostActivity", "onJSRuntimeReady url [" + krakenBundle.getUrl() + "]" + "jscontext[" + krakenBundle.HX() + "]");
            }
          }
        }

        @Override
        public void onJSDispose(k krakenBundle) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, krakenBundle});
          } else {
            // A dispose only updates currentUrl; nothing is sent to Dart.
            try {
              currentUrl = krakenBundle.HX();
            } catch (Throwable e) {
              ThrowableExtension.printStackTrace(e);
            }
            if (KrakenBuildConfig.DEBUG) {
              Log.d("KrakenHostActivity", "onJSDispose url[" + krakenBundle.getUrl() + "] jscontext[" + krakenBundle.HX() + "]");
            }
          }
        }
      });
    }
  }
  /**
   * Reveals the H5 layer and the toolbar for a failed bundle. It logs the mapped url, and returns
   * early once degraded is set.
   */
  private void showDegradePage(String originUrl) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("qT.(Ljava/lang/String;)V", new Object[]{this, originUrl});
    } else {
      if (degraded) {
        // 已经有H5降级网页，不再展示新的
        return;
      }
      // Builds the host here if it does not exist yet.
      if (h5RenderHost == null) {
        ensureH5Host();
      }

      // Map a kraken page url to the matching H5 page url
      String url;
      // An http or https url under the kraken path of the pages host has its kraken/ segment
      // dropped, so .../yep/page/kraken/x becomes .../yep/page/x. Any other url is kept as it is.
      if (originUrl.contains("http://t.pages.example/yep/page/kraken/") ||
              originUrl.contains("https://t.pages.example/yep/page/kraken/")) {
        url = originUrl.replace("t.pages.example/yep/page/kraken/", "t.pages.example/yep/page/");
      } else {
        url = originUrl;
      }
      Log.e("KrakenHostActivity", "degrade url[" + url + "]");
      // The toolbar is set up first, then the host is made visible over the Flutter content.
      setupToolbar();
      h5RenderHost.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows the toolbar container and installs the toolbar as the action bar, with an up arrow, no
   * title or logo, a black background and a cleared title. Any error is swallowed and logged only
   * on debug builds.
   */
  private void setupToolbar() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("aMX.()V", new Object[]{this});
    } else {
      try {
        findViewById(R.id.kraken_toolbar_container).setVisibility(View.VISIBLE);
        setSupportActionBar((Toolbar) findViewById(R.id.kraken_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
          actionBar.show();
          actionBar.setDisplayHomeAsUpEnabled(true);
          actionBar.setDisplayShowTitleEnabled(false);
          actionBar.setDisplayUseLogoEnabled(false);
          actionBar.setBackgroundDrawable(new ColorDrawable(0xFF000000));
          // A resource id of 0 uses the theme's default up indicator.
          actionBar.setHomeAsUpIndicator(0);
          // Empty strings take the text branch of setToolbarTitle, so an empty white title is
          // shown and the image stays hidden.
          setToolbarTitle("", "", "");
        }
      } catch (Throwable e) {
        if (DebugHelp.isDebugBuild()) {
          Log.e("KrakenHostActivity", "ToolBar Error", e);
        }
      }
    }
  }

  /**
   * A non-empty imgUrl loads and shows the image, then hides and clears the text. Otherwise the
   * image is hidden and title is shown in white at 18dp. A missing view is caught and printed.
   */
  public void setToolbarTitle(String title, String subTitle, String imgUrl) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("O.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, title, subTitle, imgUrl});
    } else {
      try {
        TextView titleTv = (TextView) findViewById(R.id.kraken_toolbar_title);
        TUrlImageView titleImg = (TUrlImageView) findViewById(R.id.kraken_toolbar_title_image);
        if (!TextUtils.isEmpty(imgUrl)) {
          titleImg.setImageUrl(imgUrl);
          titleImg.setVisibility(View.VISIBLE);
          titleTv.setVisibility(View.GONE);
          titleTv.setText("");
        } else {
          titleImg.setVisibility(View.GONE);
          titleTv.setVisibility(View.VISIBLE);
          titleTv.setText(title);
          titleTv.setTextColor(Color.WHITE);
          titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        }
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /**
   * Inflates the H5 host layout once, full size, added over the content and
   * kept GONE until showDegradePage makes it visible. Does nothing once degraded is set.
   */
  private void ensureH5Host() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("aMY.()V", new Object[]{this});
    } else {
      if (degraded) {
        return;
      }
      if (h5RenderHost == null) {
        ViewGroup.LayoutParams contentLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View hierarchy = View.inflate(getActivity(), R.layout.kraken_h5_host, null);
        // addContentView adds the host on top of the existing content, so once visible it covers
        // the Flutter view.
        addContentView(hierarchy, contentLP);
        h5RenderHost = (ViewGroup) hierarchy.findViewById(R.id.kraken_h5_render_host);
        h5RenderHost.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onDestroy() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    } else {
      super.onDestroy();
      // Runs after super.onDestroy; the flag check inside makes a second call harmless.
      unregisterLoginReceiver();
    }
  }

  private void registerLoginReceiver() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("aMZ.()V", new Object[]{this});
    } else {
      // Without an activity nothing is registered and the flag stays false.
      if (!receiverRegistered && getActivity() != null) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youku.action.LOGIN");
        filter.addAction("com.youku.action.LOGOUT");
        registerActionReceiver(mBroadcastReceiver, filter);
        receiverRegistered = true;
      }
    }
  }

  private void unregisterLoginReceiver() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("aNa.()V", new Object[]{this});
    } else {
      if (receiverRegistered && getActivity() != null) {
        unregisterActionReceiver(mBroadcastReceiver);
        receiverRegistered = false;
      }
    }
  }

  private void registerActionReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("a.(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)V", new Object[]{this, receiver, filter});
    } else {
      try {
        // The same receiver is added to both the global and the local channel.
        // unregisterActionReceiver removes it from both in the same order.
        AppContextUtils.getContext().registerReceiver(receiver, filter);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, filter);
      } catch (Exception ex) {
        ThrowableExtension.printStackTrace(ex);
      }
    }
  }

  private void unregisterActionReceiver(BroadcastReceiver receiver) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("b.(Landroid/content/BroadcastReceiver;)V", new Object[]{this, receiver});
    } else {
      // A null receiver is ignored.
      if (receiver == null) {
        return;
      }
      try {
        // An exception from either call is printed; if the global removal throws, the local one is
        // skipped.
        AppContextUtils.getContext().unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
      } catch (Exception ex) {
        ThrowableExtension.printStackTrace(ex);
      }
    }
  }
  @Override
  public void onDowngrade(k krakenBundle, int httpCode, String errorMessage) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("a.(Lcom/alibaba/unikraken/api/d/k;ILjava/lang/String;)V", new Object[]{this, krakenBundle, new Integer(httpCode), errorMessage});
    } else {
      // A null bundle or one without a url is ignored.
      if (krakenBundle == null || TextUtils.isEmpty(krakenBundle.getUrl())) {
        return;
      }

      // Only the bundle last reported by the loader triggers the fallback, so a failure from an
      // older bundle is dropped. TextUtils.equals also treats two nulls as equal.
      if (TextUtils.equals(currentUrl, krakenBundle.HX())) {
        showDegradePage(krakenBundle.getUrl());
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this, item})).booleanValue();
    }
    // The toolbar's up arrow closes the activity; any other item goes to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  // Lets patched code reach the superclass implementations, selected by the hash of the method signature
  public static Object ipc$super(KrakenHostActivity activity, String name, Object... args) {
    try {
      Object result;
      // Each case is the hashCode of one signature name; a name with no case reaches default.
      switch (name.hashCode()) {
        case -1512649357:
          activity.super$onResume();
          result = null;
          break;
        case -1504501726:
          activity.super$onDestroy();
          result = null;
          break;
        case -641568046:
          activity.super$onCreate((Bundle) args[0]);
          result = null;
          break;
        case 797441118:
          activity.super$onPause();
          result = null;
          break;
        case 1257714799:
          // Boxed arguments arrive as Number and are unboxed to int.
          activity.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                  (Intent) args[2]);
          result = null;
          break;
        case 1323549070:
          result = activity.super$createFlutterView();
          break;
        case 1893326613: {
          boolean selected = activity.super$onOptionsItemSelected((MenuItem) args[0]);
          result = new Boolean(selected);
          break;
        }
        default:
          // An unknown name raises InstantReloadException with the string, its hash and this class
          // path.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                  name, Integer.valueOf(name.hashCode()), "com/youku/kraken/KrakenHostActivity"));
      }
      return result;
    } catch (Throwable t) {
      // Any throwable, checked or not, is rethrown unwrapped through rethrow$.
      throw rethrow$(t);
    }
  }

  /**
   * The unchecked cast to T lets a checked throwable escape without a throws clause. The
   * RuntimeException return type lets callers write throw, and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * These helpers let the static ipc$super reach the superclass versions, which it cannot call
   * with super itself.
   */
  private void super$onResume() {
    super.onResume();
  }

  private void super$onDestroy() {
    super.onDestroy();
  }

  private void super$onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void super$onPause() {
    super.onPause();
  }

  private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private View super$createFlutterView() {
    return super.createFlutterView();
  }

  private boolean super$onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
}
