package com.youku.laifeng.game.recharge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.AppEvents;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Makes the payment panel's agreement line open the recharge agreement page (through the
 * lf://webview route, as the recharge page does), then tells the given listener, if any.
 */
public class ProtocolTextHelper {

    private static final String PROTOCOL_URL = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202007171541_23805.html";

    public static void setupProtocolText(final Context context, TextView textView, final View.OnClickListener listener) {
        if (textView == null) {
            return;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("url", PROTOCOL_URL);
                params.put("isHideTitle", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", params));
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
