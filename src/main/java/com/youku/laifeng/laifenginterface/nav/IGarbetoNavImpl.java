/*
 * Launches an activity for a URI through a builder whose from() call creates the ACTION_VIEW
 * intent. The configuring methods modify that intent, so from() must come first. toUri copies the
 * URI's query parameters, a referrer and the request code into the intent, then lets
 * GarbetoNavManager's preprocessors intercept it. Otherwise it picks a target through the
 * resolver, starts it and applies an animation. A failure to find an activity goes to the
 * manager's exception handler, which can allow one retry.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.youku.laifeng.laifenginterface.log.ILoggerImpl;
import com.youku.laifeng.laifenginterface.nav.exception.NavExceptionHandler;
import com.youku.laifeng.laifenginterface.nav.exception.NavigationCanceledException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IGarbetoNavImpl implements IGarbetoNav {

    private static final String TAG = "GarbetoNav";
    private static final NavResolver DEFAULT_RESOLVER = new DefaultResovler();
    /**
     * Shared by every instance; it starts as the PackageManager pass-through.
     */
    private static volatile NavResolver sNavResolver = DEFAULT_RESOLVER;
    private Context mContext;
    private Intent mIntent;
    /**
     * Stays 0 unless forResult is called. toUri treats any value of 0 or more from an Activity as
     * a result request, and the value is also sent as the requestCode extra.
     */
    private int mRequestCode;
    /**
     * When true, the system's own best match is used, which may belong to another app. When false,
     * only a candidate accepted by optimum can be launched.
     */
    private boolean mAllowLeaving;
    private boolean mDisallowLoopback;
    private boolean mSkipPreprocess;
    private boolean mDisableTransition;
    private boolean mNeedlogin = false;
    private int[] mInstanceTransition;

    public static final String KEY_EXTRA_REFERRER = "referrer";
    public static final String REQUEST_CODE = "requestCode";

    public IGarbetoNavImpl() {
        mAllowLeaving = false;
    }

    @Override
    public IGarbetoNavImpl from(Context context) {
        mContext = context;
        // A fresh intent on each call, so from() discards earlier extras and categories but keeps
        // flags on this instance, such as needLogin or forResult.
        mIntent = new Intent(Intent.ACTION_VIEW);
        return this;
    }

    /**
     * Add a category to the navigation intent.
     */
    @Override
    public IGarbetoNavImpl withCategory(String category) {
        mIntent.addCategory(category);
        return this;
    }

    @Override
    public IGarbetoNavImpl needLogin() {
        mNeedlogin = true;
        return this;
    }

    @Override
    public IGarbetoNavImpl withExtras(Bundle extras) {
        if (extras == null) {
            return this;
        }
        mIntent.putExtras(extras);
        return this;
    }

    @Override
    public IGarbetoNavImpl withFlags(int flags) {
        mIntent.addFlags(flags);
        return this;
    }

    @Override
    public IGarbetoNavImpl forResult(int requestCode) {
        // startActivityForResult exists only on Activity, so the context is checked here rather
        // than at launch.
        if (!(mContext instanceof Activity)) {
            throw new IllegalStateException("Only valid from Activity, but from " + mContext);
        }

        mRequestCode = requestCode;
        return this;
    }

    @Override
    public IGarbetoNavImpl allowEscape() {
        mAllowLeaving = true;
        return this;
    }

    @Override
    public IGarbetoNavImpl disallowLoopback() {
        mDisallowLoopback = true;
        return this;
    }

    @Override
    public IGarbetoNavImpl skipPreprocess() {
        mSkipPreprocess = true;
        return this;
    }

    @Override
    public IGarbetoNavImpl disableTransition() {
        mDisableTransition = true;
        return this;
    }

    @Override
    public IGarbetoNavImpl setInstanceTransition(int enterAnim, int exitAnim) {
        mInstanceTransition = new int[2];
        mInstanceTransition[0] = enterAnim;
        mInstanceTransition[1] = exitAnim;
        return this;
    }

    @Override
    public boolean toUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        return toUri(Uri.parse(uri));
    }

    @Override
    public boolean toUri(HostNavUri uri) {
        return toUri(uri.build());
    }

    @Override
    public boolean toUri(Uri uri) {
        ILoggerImpl.getInstance().logd(TAG,uri.toString());
        NavExceptionHandler exceptionHandler = GarbetoNavManager.getExceptionHandler();

        // A NavHookIntent means a preprocessor took over, so it counts as success with nothing
        // launched.
        Intent intent = to(uri);
        if (intent != null) {
            if (intent instanceof NavHookIntent) {
                return true;
            }
        } else {
            if (exceptionHandler != null) {
                // The handler gets the builder's intent and a cancellation exception; its return
                // value is ignored here.
                exceptionHandler.onException(mIntent, new NavigationCanceledException());
            }

            return false;
        }

        // Runs at most twice, because the catch below clears the handler after it accepts a
        // failure.
        while (true) {
            try {
                if (mContext == null) {
                    ILoggerImpl.getInstance().loge(TAG,"touri npe for mContext");
                    return false;
                }

                ComponentName componentName = null;
                if (mAllowLeaving) {
                    // The intent stays implicit here; the resolved component is computed only for
                    // the loopback check below.
                    ResolveInfo info = sNavResolver.resolveActivity(mContext.getPackageManager(), intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info == null) {
                        throw new ActivityNotFoundException("No Activity found to handle " + intent);
                    }
                    componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                } else {
                    ResolveInfo optimum = optimum(sNavResolver.queryIntentActivities(mContext.getPackageManager(), intent, PackageManager.MATCH_DEFAULT_ONLY));
                    if (optimum != null) {
                        // Pinning the class makes the launch explicit, so the system cannot pick
                        // an activity that optimum rejected.
                        intent.setClassName(optimum.activityInfo.packageName, optimum.activityInfo.name);
                        componentName = intent.getComponent();
                    } else {
                        throw new ActivityNotFoundException("No Activity found to handle " + intent);
                    }
                }

                // Compares against the calling Activity's own component so a page does not reopen
                // itself; the check applies only when the context is an Activity.
                if (mDisallowLoopback &&
                        (mContext instanceof Activity) &&
                        componentName != null &&
                        componentName.equals(((Activity) mContext).getComponentName())) {
                    ILoggerImpl.getInstance().logw(TAG,"Loopback disallowed: " + uri);
                    return false;
                }

                // From an Activity this branch also runs when forResult was never called, because
                // mRequestCode defaults to 0.
                if (mRequestCode >= 0 && mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, mRequestCode);
                } else {
                    if (!(mContext instanceof Activity)) {
                        // Android requires a new task when an activity is started from a
                        // non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }

                if (!mDisableTransition) {
                    if (mContext instanceof Activity) {
                        // A per-instance animation takes precedence over the global pair from
                        // GarbetoNavManager. Neither applies after disableTransition or when the
                        // context is not an Activity.
                        if (mInstanceTransition != null) {
                            ((Activity) mContext).overridePendingTransition(mInstanceTransition[0], mInstanceTransition[1]);
                        } else if (GarbetoNavManager.getGlobalTransition() != null) {
                            ((Activity) mContext).overridePendingTransition(GarbetoNavManager.getGlobalTransition()[0], GarbetoNavManager.getGlobalTransition()[1]);
                        }
                    }
                }

                return true;
            } catch (android.content.ActivityNotFoundException e) {
                // Fallback to exception handler first.
                if (exceptionHandler != null && exceptionHandler.onException(intent, e)) {
                    // The handler receives the same intent object, so any change it makes is used
                    // by the retry. Clearing the handler means a second failure breaks out and
                    // returns false.
                    exceptionHandler = null;
                } else {
                    break;
                }
            }
        }

        return false;
    }

    private Intent to(Uri uri) {
        return to(uri,!mSkipPreprocess);
    }
    private Intent to(Uri uri, boolean withPreprocessor) {
        // Everything is written into the shared mIntent, so a second toUri on the same builder
        // still carries extras from the first.
        mIntent.setData(uri);
        setUriParamToIntent(uri);
        if (mNeedlogin) {
            mIntent.putExtra("checkLogin",true);
        }
        mIntent.putExtra(REQUEST_CODE, mRequestCode);
        // A referrer already set, through withExtras or a query parameter named referrer, is kept
        // as is.
        if (!mIntent.hasExtra(KEY_EXTRA_REFERRER)) {
            if (mContext instanceof Activity) {
                Intent intent = ((Activity) mContext).getIntent();
                if (intent != null) {
                    // The referrer is the caller's own launch data URI when present. Otherwise it
                    // is the caller's component written as an intent URI string, and failing that
                    // the whole launch intent in that form.
                    Uri referrer = intent.getData();
                    if (referrer != null) {
                        mIntent.putExtra(KEY_EXTRA_REFERRER, referrer.toString());
                    } else {
                        ComponentName componentName = intent.getComponent();
                        if (componentName != null) {
                            mIntent.putExtra(KEY_EXTRA_REFERRER, new Intent().setComponent(componentName).toUri(0));
                        } else {
                            mIntent.putExtra(KEY_EXTRA_REFERRER, intent.toUri(0));
                        }
                    }
                }
            } else {
                if (mContext != null) {
                    mIntent.putExtra(KEY_EXTRA_REFERRER, mContext.getPackageName());
                }
            }
        }

        List<NavPreprocessor> interceptor = GarbetoNavManager.getPreprocessor();
        // Preprocessors run in registration order; the first one returning true stops the rest and
        // cancels the launch.
        if (withPreprocessor && !interceptor.isEmpty()) {
            synchronized (interceptor) {
                for (NavPreprocessor in : interceptor) {
                    if (in.beforeNavTo(mIntent, mContext)) {
                        return new NavHookIntent();
                    }
                }
            }
        }
        return mIntent;
    }

    /**
     * Chooses the one launchable candidate. A single result is returned as is, even from an
     * unrelated package. With several, a package ending with this app's package name ranks 1, one
     * sharing the first two dot-separated parts ranks 0, and others are dropped. The survivors are
     * then ordered by SortedResolveInfo together with the system priority. Example: with own
     * package a.b.c, candidates a.b.c, a.b.x and d.e get rank 1, rank 0 and dropped. An empty list
     * yields null.
     */
    private ResolveInfo optimum(List<ResolveInfo> candidates) {
        if (candidates == null) {
            return null;
        }
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        // 列表中有多个选项时,优先当前包名的活动;
        // 其次是包名前两段与当前包名相同的活动;
        // 其余的活动不会被选中
        List<SortedResolveInfo> sortedList = new ArrayList<SortedResolveInfo>();
        for (ResolveInfo info : candidates) {
            if (!TextUtils.isEmpty(info.activityInfo.packageName)) {
                if (info.activityInfo.packageName.endsWith(mContext.getPackageName())) {
                    sortedList.add(new SortedResolveInfo(info, info.priority, 1));
                } else {
                    String appPrept = info.activityInfo.packageName;
                    String selfPrept = mContext.getPackageName();

                    String[] appPrepts = appPrept.split("\\.");
                    String[] selfPrepts = selfPrept.split("\\.");

                    // Both names need at least two parts, so a package name without a dot never
                    // qualifies here.
                    if (appPrepts.length >= 2 && selfPrepts.length >= 2) {
                        if (appPrepts[0].equals(selfPrepts[0]) && appPrepts[1].equals(selfPrepts[1])) {
                            sortedList.add(new SortedResolveInfo(info, info.priority, 0));
                        }
                    }
                }
            }
        }
        if (sortedList.size() > 0) {
            if (sortedList.size() > 1) {
                Collections.sort(sortedList);
            }
            ResolveInfo retInfo = sortedList.get(0).info;
            sortedList.clear();
            return retInfo;
        }
        return null;
    }

    private void setUriParamToIntent(Uri uri) {
        try {
            if (uri == null || mIntent == null) {
                return;
            }

            // getQueryParameterNames throws for opaque URIs such as mailto:, and the catch below
            // turns that into a log entry with no extras added.
            Set<String> paramNames = uri.getQueryParameterNames();

            if (paramNames == null || paramNames.iterator() == null) {
                return;
            }
            Iterator<String> iterator = paramNames.iterator();
            while (iterator.hasNext()) {
                String keyName = iterator.next();
                // For a repeated key only its first value is copied. Each value goes in as a
                // String extra, replacing any extra of the same name.
                String valuye = uri.getQueryParameter(keyName);
                mIntent.putExtra(keyName, valuye);
            }
        }catch (Exception e) {
            e.printStackTrace();
            ILoggerImpl.getInstance().loge(TAG,"GarbetoNav setUriParamToIntent param error");
        }

    }

}
