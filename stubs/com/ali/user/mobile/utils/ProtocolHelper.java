// Stand-in for the account SDK's protocol text helper (com.ali.user.mobile, not served): shows the
// protocol text with each agreement name as a link, in the model's colour, that opens the
// agreement's page; taps are tracked on the page.
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;

import java.util.Map;

public class ProtocolHelper {
    public static void generateProtocol(ProtocolModel model, final Activity activity, TextView view,
                                        final String pageName, String pageParam, boolean underline) {
        if (model == null || view == null || model.protocolTitle == null) {
            return;
        }
        final int color = activity.getResources().getColor(model.protocolItemColor);
        final boolean withUnderline = underline;
        SpannableString text = new SpannableString(model.protocolTitle);
        if (model.protocolItems != null) {
            for (final Map.Entry<String, String> item : model.protocolItems.entrySet()) {
                int start = model.protocolTitle.indexOf(item.getKey());
                if (start < 0) {
                    continue;
                }
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        UserTrackAdapter.sendControlUT(pageName, "Protocol_" + item.getKey());
                        NavigatorService navigator = ServiceFactory.getService(NavigatorService.class);
                        if (navigator != null) {
                            UrlParam param = new UrlParam();
                            param.url = item.getValue();
                            navigator.openWebViewPage(activity, param);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(withUnderline);
                    }
                }, start, start + item.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
        view.setHighlightColor(0);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
