/*
 * Wraps one private SharedPreferences file, NAME, for gift panel state. Instance methods use the
 * Context given to the constructor and store a per-room string plus a shown flag; the static
 * methods keep the three AR asset flags that GiftConfigRequestUtil2.loadARGiftShader resets and
 * sets. Writes use apply, so they return before the value reaches disk while reads in the same
 * process already see it.
 */
package com.youku.laifeng.lib.gift.panel.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GiftSPUtil {

    public static final String NAME = "sp_l_sel_new";
    private Context context;

    public GiftSPUtil(Context context) {
        this.context = context;
    }

    /**
     * The room type becomes the key as text, so room type 8 stores under "8"; a later write for
     * the same room replaces the value.
     */
    public void write(int roomType, String msg) {

        SharedPreferences mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(roomType + "", msg).apply();
    }

    /**
     * Returns an empty string when nothing was written for that room.
     */
    public String read(int rommType) {
        SharedPreferences mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return mPreferences.getString(rommType + "", "");
    }

    public boolean getIsShowed() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("isShowed", false);
    }

    /**
     * Only ever sets true; no method here clears the flag.
     */
    public void setIsShowed() {
        SharedPreferences mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("isShowed", true).apply();
    }

    /**
     * 判断shader是不是已经加载
     */
    public static boolean getARShaderLoaded(Context context) {
        return  context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean("isARShaderLoadedV2", false);
    }

    public static void setARShaderLoaded(Context context, boolean isLoader) {
        SharedPreferences mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("isARShaderLoadedV2",isLoader).apply();
    }

    public static boolean getARModeLoaded(Context context) {
        return  context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean("isARModeLoaded", false);
    }

    public static void setARModeLoaded(Context context ,boolean isLoader) {
        SharedPreferences mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("isARModeLoaded",isLoader).apply();
    }

    public static boolean getARFaceLoaded(Context context) {
        return  context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean("isARFaceLoadedV2", false);
    }

    public static void setARFaceLoaded(Context context ,boolean isLoader) {
        SharedPreferences mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mPreferences.edit().putBoolean("isARFaceLoadedV2",isLoader).apply();
    }
}
