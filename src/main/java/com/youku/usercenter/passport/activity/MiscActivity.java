/*
 * Hosts passport screens chosen by the launching intent. onCreate may first force a portrait
 * configuration; without an initialised PassportManager it hands the intent to
 * PassportManager.handleUri and closes, otherwise it calls doInit. doInit turns the intent into an
 * argument bundle through buildArguments, and init reads that bundle's "number" and "type" keys to
 * show one fragment through MiscUtil, finishing the activity when nothing matches. The last entry
 * of the backListeners list kept by BaseActivity also receives onActivityResult, and the activity
 * closes once onAllFragmentsRemoved runs. The static startFragment methods launch a fragment
 * through an intent built by LoginActivity.createFragmentIntent.
 */
package com.youku.usercenter.passport.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.fragment.BackHandlerFragment;
import com.youku.usercenter.passport.fragment.BindSnsFragment;
import com.youku.usercenter.passport.fragment.MobileAuthMaskFragment;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.UrlParser;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

import java.util.ArrayList;

public class MiscActivity extends BaseActivity {
    /**
     * Checked at the top of every method here: when AndroidInstantRuntime.support accepts it for
     * the method's key, the arguments go to ipc$dispatch and the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    private boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57366")){
            ipChange.ipc$dispatch("57366",new Object[]{this,savedInstanceState});
            return;
        }
        // on Android O and later, force a portrait configuration when the display is taller than wide
        if(PassportManager.getInstance().isInit() && !SwitchConfig.isSwitchOn("rollback_pip") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            Log.e("YKLogin.MiscActivity", "height=" + height + ",width=" + width);

            // Only a display taller than wide is handled; a landscape-shaped display keeps the
            // configuration the system gave.
            if (height > width) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                Log.e("YKLogin.MiscActivity", "height=" + screenHeight + ",width=" + screenWidth);

                float density = dm.density;
                // Pixels divided by density give dp, truncated toward zero: 1080 x 2340 px at
                // density 3.0 give 360 x 780 dp.
                int widthDp = (int) (screenWidth / density);
                int heightDp = (int) (screenHeight / density);
                Log.e("YKLogin.MiscActivity", "dp width=" + widthDp + ",height=" + heightDp);

                // The portrait orientation and the dp sizes are written into the resources'
                // Configuration and passed to onConfigurationChanged, all before super.onCreate
                // runs.
                Configuration config = this.getResources().getConfiguration();
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    Log.e("YKLogin.MiscActivity", "force portrait");
                    config.orientation = Configuration.ORIENTATION_PORTRAIT;
                    config.screenHeightDp = heightDp;
                    config.screenWidthDp = widthDp;
                    this.onConfigurationChanged(config);
                }
            }
        }

        // Any configuration that is still not portrait at this point is shown fullscreen through
        // MiscUtil.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
            MiscUtil.fullscreen(this,true);
        }

        super.onCreate(savedInstanceState);

        // Without an initialised PassportManager no fragment is shown: a toast appears, the
        // intent's data string and extras go to PassportManager.handleUri, and the activity
        // closes.
        if (!PassportManager.getInstance().isInit()) {
            ToastUtil2.showToast(this);
            Intent intent = getIntent();
            if (intent != null) {
                PassportManager.handleUri(this, intent.getDataString(), intent.getExtras());
            }
            finish();
            return;
        }

        doInit();
    }

    /**
     * A null intent leaves the activity open with nothing shown, while a null argument bundle
     * finishes it.
     */
    private void doInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57370")){
            ipChange.ipc$dispatch("57370",new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = buildArguments(intent);
            if (bundle != null) {
                init(bundle);
            } else {
                finish();
            }
        }
    }

    /**
     * Picks the screen in a fixed order: a non-empty "number" wins over any "type", so a bundle
     * with type "webview" and number "123" shows MobileAuthMaskFragment. Then "webview" needs a
     * non-empty "url", "bind_sns" shows BindSnsFragment without animation, and "common" loads the
     * class named by "target". Any other type, including null, finishes the activity.
     */
    private void init(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57371")){
            ipChange.ipc$dispatch("57371",new Object[]{this,bundle});
            return;
        }
        String type = getStringSafely(bundle, "type");
        String number = getStringSafely(bundle, "number");

        if (!TextUtils.isEmpty(number)) {
            UserTrackAdapter.sendUT("MOBILE_AUTH_MASK_SUCCESS");
            // When the bundle has no "add_fragment_with_animation" key, the fragment is added with
            // animation.
            MiscUtil.showFragment(this, MobileAuthMaskFragment.class, bundle, bundle.getBoolean("add_fragment_with_animation", true));
        } else if (TextUtils.equals(type, "webview")) {
            String url = getStringSafely(bundle, "url");
            if (TextUtils.isEmpty(url)) {
                finish();
            } else {
                openWebFragment(url, null);
            }
        } else if ("bind_sns".equals(type)) {
            MiscUtil.showFragment(this, BindSnsFragment.class, bundle, false);
        } else if ("common".equals(type)) {
            String targetClassName = getStringSafely(bundle, "target");
            Class<? extends Fragment> clazz = null;

            // Class.forName throws for a null or unknown name; the catch leaves clazz null, so the
            // activity finishes below.
            try {
                clazz = (Class<Fragment>) Class.forName(targetClassName);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }

            // The cast above is unchecked, so this isAssignableFrom test is what rejects a class
            // that is not an android.app.Fragment; such a class also finishes the activity.
            if (clazz != null && Fragment.class.isAssignableFrom(clazz)) {
                try {
                    // DialogFragment subclasses go through showDialogFragment, which receives no
                    // animation flag; other fragments get the same animation default as the
                    // "number" branch.
                    if (DialogFragment.class.isAssignableFrom(clazz)) {
                        MiscUtil.showDialogFragment(this, clazz, bundle);
                    } else {
                        MiscUtil.showFragment(this, clazz, bundle, bundle.getBoolean("add_fragment_with_animation", true));
                    }
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Any Throwable from Bundle.getString is logged and turned into null, which callers handle the
     * same way as an absent key.
     */
    private String getStringSafely(Bundle bundle, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57372")){
            return (String) ipChange.ipc$dispatch("57372",new Object[]{this,bundle,key});
        }
        try {
            return bundle.getString(key);
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }

        return null;
    }

    @Override
    public void addOnBackListener(BackHandlerFragment onBackListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57374")){
            ipChange.ipc$dispatch("57374",new Object[]{this,onBackListener});
            return;
        }
        super.addOnBackListener(onBackListener);
    }

    @Override
    public void removeOnBackListener(BackHandlerFragment onBackListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57375")){
            ipChange.ipc$dispatch("57375",new Object[]{this,onBackListener});
            return;
        }
        super.removeOnBackListener(onBackListener);
    }

    /**
     * After BaseActivity's own handling, the activity closes, because no fragment is left for it
     * to show.
     */
    @Override
    public void onAllFragmentsRemoved() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57377")){
            ipChange.ipc$dispatch("57377",new Object[]{this});
            return;
        }
        super.onAllFragmentsRemoved();
        finish();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57378")){
            ipChange.ipc$dispatch("57378",new Object[]{this});
            return;
        }
        super.finish();
    }

    /**
     * After BaseActivity's handling, the result goes only to the last entry of backListeners, and
     * only when that entry is an android.app.Fragment: with listeners [A, B] only B receives it.
     * Anything thrown while forwarding is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57379")){
            ipChange.ipc$dispatch("57379",new Object[]{this,requestCode,resultCode,data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        try {
            ArrayList<BackHandlerFragment> backListeners = this.backListeners;
            if (backListeners != null && backListeners.size() > 0) {
                BackHandlerFragment backFragment = backListeners.get(backListeners.size() - 1);
                if (backFragment instanceof Fragment) {
                    ((Fragment) backFragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the activity is finishing or when url is empty; otherwise it shows
     * WebViewFragment with "url" and "title" arguments, and title is null when called from init.
     */
    private void openWebFragment(String url, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57381")){
            ipChange.ipc$dispatch("57381",new Object[]{this,url,title});
            return;
        }
        if (isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        MiscUtil.showFragment(this, WebViewFragment.class, bundle);
    }

    /**
     * With a data Uri, its last path segment goes through UrlParser.resolveUrl; an empty result
     * returns null and the caller finishes. Without a Uri the extras are returned as they are,
     * possibly null.
     */
    private Bundle buildArguments(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57382")){
            return (Bundle) ipChange.ipc$dispatch("57382",new Object[]{this,intent});
        }

        if (intent == null) {
            return null;
        }

        Bundle extras = intent.getExtras();
        Bundle bundle = null;

        // with a data uri, only a resolvable web url yields arguments
        Uri uri = intent.getData();
        if (uri != null) {
            String url = UrlParser.resolveUrl(uri.getLastPathSegment());
            if (!TextUtils.isEmpty(url)) {
                if (extras == null) {
                    bundle = new Bundle();
                } else {
                    // Keys already in the extras stay, but "type" and "url" below overwrite any
                    // earlier values under those names.
                    bundle = extras;
                }

                bundle.putString("type", "webview");
                bundle.putString("url", url);
            }
        } else {
            bundle = extras;
        }
        return bundle;
    }

    /**
     * Uses request code 0 and an animated transition.
     */
    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz, Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57383")){
            ipChange.ipc$dispatch("57383",new Object[]{context,clazz,args});
            return;
        }

        startFragment(context, clazz, args,0, true);
    }

    /**
     * requestCode and animate only reach createFragmentIntent; the launch itself is a plain
     * startActivity, and a null intent launches nothing.
     */
    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz, Bundle args,int requestCode, boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57384")){
            ipChange.ipc$dispatch("57384",new Object[]{context,clazz,args,requestCode,animate});
            return;
        }

        Intent intent = LoginActivity.createFragmentIntent(context, clazz, args, requestCode, animate);
        if (intent == null) return;
        context.startActivity(intent);
    }

    /**
     * Rebuilds the arguments from the current intent and stores them under "save"; when
     * buildArguments yields null, nothing extra is stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57385")){
            ipChange.ipc$dispatch("57385",new Object[]{this,outState});
            return;
        }
        super.onSaveInstanceState(outState);
        if(getIntent() != null) {
            Bundle bundle = buildArguments(getIntent());
            if(bundle != null){
                outState.putBundle("save", bundle);
            }
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57386")){
            ipChange.ipc$dispatch("57386",new Object[]{this,savedInstanceState});
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

}
