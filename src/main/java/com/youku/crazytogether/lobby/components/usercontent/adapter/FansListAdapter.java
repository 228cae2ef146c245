package com.youku.crazytogether.lobby.components.usercontent.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * The fans list: user rows whose follow button sends the relation (0 follow, 1 or 2 unfollow) and
 * whose row tap sends what 3 with the MyAttention, as AttentionAdapter does for its type -1.
 */
public class FansListAdapter extends AttentionAdapter {

    public FansListAdapter(Context context, Handler handler) {
        super(context, handler, TYPE_PUBLIC_NUMBER);
    }
}
