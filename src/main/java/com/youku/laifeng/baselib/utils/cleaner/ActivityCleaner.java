package com.youku.laifeng.baselib.utils.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.youku.laifeng.baselib.utils.AppContext;

import java.lang.reflect.Field;

/**
 * Run when a room screen is destroyed: the input method manager still holds the views of the
 * screen that last had the keyboard (the room's chat box); each of those views that belongs to a
 * finishing activity is let go, so the destroyed room is not kept alive.
 */
public class ActivityCleaner {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void clean() {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && isFinishing(((View) value).getContext())) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // this platform keeps no such field
            }
        }
    }

    private static boolean isFinishing(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
