/*
 * Wraps the application context while holding only a weak reference to a current context, so the
 * wrapper does not keep that context alive. Activity starts, resources and theme come from the
 * current context while it is still reachable, and from the application context otherwise.
 * setCurrentContext lets the same wrapper be pointed at another context.
 */
package com.youku.asyncview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ViewContext extends ContextWrapper{

    private WeakReference<Context> mCurrContextRef;

    public ViewContext(Context base) {
        // The wrapped base is the application context, which every overridden method falls back to
        // once the weak reference is cleared.
        super(base.getApplicationContext());
        mCurrContextRef = new WeakReference<Context>(base);
    }

    public void setCurrentContext(Context context) {
        mCurrContextRef = new WeakReference<Context>(context);
    }

    /**
     * Returns null once the referenced context has been garbage collected.
     */
    public Context getCurrentContext() {
        return mCurrContextRef != null ? mCurrContextRef.get(): null;
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting from the current context keeps it as the launcher; the application-context
        // fallback may require FLAG_ACTIVITY_NEW_TASK on the intent.
        Context context = mCurrContextRef != null ? mCurrContextRef.get(): null;
        if(context != null) {
            context.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @TargetApi(16)
    @Override
    public void startActivity(Intent intent, Bundle options) {
        Context context = mCurrContextRef != null ? mCurrContextRef.get(): null;
        if(context != null) {
            context.startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void startActivities(Intent[] intents) {
        Context context = mCurrContextRef != null ? mCurrContextRef.get(): null;
        if(context != null) {
            context.startActivities(intents);
        } else {
            super.startActivities(intents);
        }
    }

    @TargetApi(16)
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        Context context = mCurrContextRef != null ? mCurrContextRef.get(): null;
        if(context != null) {
            context.startActivities(intents, options);
        } else {
            super.startActivities(intents, options);
        }
    }

    @Override
    public Resources getResources() {
        // Resources and theme follow the current context, so configuration and styling match it
        // rather than the application defaults.
        Context context = mCurrContextRef != null ? mCurrContextRef.get(): null;
        if(context != null) {
            return context.getResources();
        } else {
            return super.getResources();
        }
    }

    @Override
    public Resources.Theme getTheme() {
        Context context = mCurrContextRef != null ? mCurrContextRef.get(): null;
        if(context != null) {
            return context.getTheme();
        } else {
            return super.getTheme();
        }
    }

}
