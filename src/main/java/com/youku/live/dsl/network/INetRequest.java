/*
 * Handle for sending a prepared request: sync and async each come in four overloads that take a
 * result callback, optionally a bound Activity and an error callback, and return an INetRequest.
 */
package com.youku.live.dsl.network;

import android.app.Activity;

public interface INetRequest {

    INetRequest sync(Activity bindActivity,INetCallback netCallback);

    INetRequest async(Activity bindActivity,INetCallback netCallback);

    INetRequest sync(Activity bindActivity,INetCallback netCallback,INetError iNetError);

    INetRequest async(Activity bindActivity,INetCallback netCallback,INetError iNetError);

    INetRequest sync(INetCallback netCallback);

    INetRequest async(INetCallback netCallback);

    INetRequest sync(INetCallback netCallback,INetError iNetError);

    INetRequest async(INetCallback netCallback,INetError iNetError);

}
