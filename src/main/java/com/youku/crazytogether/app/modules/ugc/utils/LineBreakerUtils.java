/*
 * Caches a boolean per string key and clears the cache whenever the text size changes, since
 * earlier answers no longer hold.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import java.util.HashMap;
import java.util.Map;

public class LineBreakerUtils {
    private static LineBreakerUtils instance = null;

    private static Map<String,Boolean> lineBreakerMap = null;
    private static int mCurrentTextSize = 0;


    private LineBreakerUtils() {
        lineBreakerMap = new HashMap<>();
    }

    public static LineBreakerUtils getInstance () {
        if (instance == null) {
            synchronized (LineBreakerUtils.class) {
                instance = new LineBreakerUtils();
            }
        }
        return instance;
    }

    public boolean isHaveContent(String key){
      return lineBreakerMap.containsKey(key);
    }

    /**
     * Only call this for a key that isHaveContent reports, because an absent key yields null,
     * which cannot unbox to boolean.
     */
    public boolean getrequiredEllipsis(String key){
      return lineBreakerMap.get(key);
    }

    public void addKeyValue(String key,boolean value){
        lineBreakerMap.put(key,value);
    }

    public void updateTextViewSize(int currentSize){
        // Example: sizes 14 then 14 keep the cache; 14 then 16 clear it.
        if (mCurrentTextSize != currentSize){
            mCurrentTextSize = currentSize;
            lineBreakerMap.clear();
        }
    }

}
