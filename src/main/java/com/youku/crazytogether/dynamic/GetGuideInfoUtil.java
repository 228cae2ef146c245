/*
 * Holds only the Context passed to its constructor and has no other members.
 */
package com.youku.crazytogether.dynamic;

import android.content.Context;

public class GetGuideInfoUtil {

    private Context context;

    public GetGuideInfoUtil(Context context) {
        this.context = context;
    }
}
