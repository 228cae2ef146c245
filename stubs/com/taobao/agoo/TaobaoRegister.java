// Stand-in for the Agoo push SDK (com.taobao.agoo, not served). Registration, aliases, click and dismiss reports go to the vendor's push servers, which are not here; an
// inert stand-in that calls no callback.
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.AccsException;

public class TaobaoRegister {
    public static void register(Context context, String tag, String appKey, String appSecret, String ttid, IRegister callback) throws AccsException {
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
    }

    public static void removeAlias(Context context, ICallback callback) {
    }

    public static void clickMessage(Context context, String messageId, String extData) {
    }

    public static void dismissMessage(Context context, String messageId, String extData) {
    }
}
