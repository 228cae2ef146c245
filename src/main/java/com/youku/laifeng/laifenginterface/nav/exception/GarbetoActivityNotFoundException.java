/*
 * Handles an exception for an intent by showing the exception's message as a short toast on the
 * application context from IAppInfoImpl; both paths return false, including when no context
 * exists.
 */
package com.youku.laifeng.laifenginterface.nav.exception;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.youku.laifeng.laifenginterface.app.IAppInfoImpl;

public class GarbetoActivityNotFoundException implements NavExceptionHandler
{

    @Override
    public boolean onException(Intent i, Exception e) {
        Context context = IAppInfoImpl.getInstance().getApplicationContext();
        if( null == context )
        {
            return false;
        }

        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        return false;
    }
}
