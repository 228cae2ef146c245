package com.youku.android.ykgodviewtracker.track.hook;

import android.view.View;

import com.youku.android.ykgodviewtracker.track.DataProcess;

/**
 * Put in place of a view's click listener: reports the click of a tagged view, then runs the
 * view's own listener (and the extra listener, when one is given).
 */
public class OnClickListenerProxy implements View.OnClickListener {

    private final View.OnClickListener mOriginal;
    private final HookListenerContract.OnClickListener mExtra;

    public OnClickListenerProxy(View.OnClickListener original, HookListenerContract.OnClickListener extra) {
        mOriginal = original;
        mExtra = extra;
    }

    @Override
    public void onClick(View v) {
        DataProcess.processClickParams(v);
        if (mExtra != null) {
            mExtra.doInListener(v);
        }
        if (mOriginal != null) {
            mOriginal.onClick(v);
        }
    }
}
