/*
 * Declares a boolean callback that takes an intent and an exception.
 */
package com.youku.laifeng.laifenginterface.nav.exception;

import android.content.Intent;

public interface NavExceptionHandler
{
    public boolean onException(Intent i, Exception e);
}
