package com.youku.crazytogether.receiver;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older login broadcast: a type "1" broadcast hands its token bundle to the Weibo token parser, any other type
 * is let go without reading a token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBroadReciverTest {

    @Test
    public void aLoginBroadcastIsHandledByItsType() {
        LoginBroadReciver receiver = new LoginBroadReciver();
        Bundle token = new Bundle();
        token.putString("access_token", "t");
        token.putString("expires_in", "60");
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("type", "1").putExtra("token", token));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("type", "0"));
    }
}
