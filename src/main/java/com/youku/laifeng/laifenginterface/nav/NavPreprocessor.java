/*
 * Declares one boolean check that takes a target intent and a context.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.content.Context;
import android.content.Intent;

public interface NavPreprocessor
{

    public boolean beforeNavTo(Intent target, Context context);
}
