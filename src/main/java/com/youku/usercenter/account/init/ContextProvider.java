/*
 * Content provider whose only real work is in onCreate, where it hands the application context to
 * PassportInitializer.init; getType, query, insert, update and delete answer null or 0. Each
 * method first asks AndroidInstantRuntime whether its id is supported and, if so, returns the
 * result of $ipChange.ipc$dispatch with its arguments instead of running its own body.
 */
package com.youku.usercenter.account.init;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ContextProvider extends ContentProvider {
    private static transient IpChange $ipChange;

    @Override
    public boolean onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58368")) {
            return (Boolean) ipChange.ipc$dispatch("58368", new Object[]{this});
        } else {
            // Any Exception from the cast or from init is logged under tag "ContextProvider" and
            // swallowed, so a failed passport setup does not stop the provider from being created.
            try {
                Application application = (Application) getContext();
                PassportInitializer.init(application);
            } catch (Exception e) {
                Log.e("ContextProvider", "Passport init failed", e);
            }
            // ContentProvider.onCreate's result tells the platform whether the provider loaded
            // successfully; here it is false on both the success and the failure path.
            return false;
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        IpChange ipChange = $ipChange;
        // Without dispatch support there are no rows: the cursor is null.
        return AndroidInstantRuntime.support(ipChange, "58369") ? (Cursor) ipChange.ipc$dispatch("58369", new Object[]{this, uri, projection, selection, selectionArgs, sortOrder}) : null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58370") ? (String) ipChange.ipc$dispatch("58370", new Object[]{this, uri}) : null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58373") ? (Uri) ipChange.ipc$dispatch("58373", new Object[]{this, uri, values}) : null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58375") ? ((Integer)ipChange.ipc$dispatch("58375", new Object[]{this, uri, selection, selectionArgs})).intValue() : 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58382") ? ((Integer)ipChange.ipc$dispatch("58382", new Object[]{this, uri, values, selection, selectionArgs})).intValue() : 0;
    }
}
