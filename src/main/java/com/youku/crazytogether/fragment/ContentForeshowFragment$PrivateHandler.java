/*
 * Applies load results to a ContentForeshowFragment's views. It is built without a looper when the
 * fragment is constructed, so it handles messages on that thread. arg1 16 shows the error child,
 * shows a status detail for some HTTP codes, sets the help text and wires the retry button. arg1
 * 17 shows the content child, renders the "data" array and saves the update time. Both record
 * showIndex and end the pull-to-refresh. The fragment's view must already exist when messages
 * arrive.
 */
package com.youku.crazytogether.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentForeshowFragment$PrivateHandler extends Handler implements Serializable {
    /**
     * Its fields are accessed directly: rootView, viewFlipper, scrollContainer and showIndex.
     */
    final ContentForeshowFragment fragment;

    public ContentForeshowFragment$PrivateHandler(ContentForeshowFragment contentForeshowFragment) {
        this.fragment = contentForeshowFragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Switches on arg1, not what. Any other value only reaches super.handleMessage.
        switch (message.arg1) {
            case 16:
                this.fragment.viewFlipper.setDisplayedChild(2);
                this.fragment.showIndex = 2;
                // arg2 carries the HTTP status. The detail label stays hidden unless the status is
                // one of the listed codes; for example, 503 shows it with the code appended.
                int statusCode = message.arg2;
                TextView errorDetailTV = (TextView) this.fragment.rootView.findViewById(R.id.lf_btn_networkstate_error_detail);
                errorDetailTV.setVisibility(View.GONE);
                if (statusCode == 404 || statusCode == 401 || statusCode == 403 || statusCode == 500 || statusCode == 501 || statusCode == 502 || statusCode == 503) {
                    errorDetailTV.setVisibility(View.VISIBLE);
                    errorDetailTV.setText("错误" + statusCode);
                }
                showNetworkError();

                ((Button) this.fragment.rootView.findViewById(R.id.btn_retry)).setOnClickListener(new ForeshowRetryClickListener(this));

                this.fragment.scrollContainer.onRefreshComplete();
                break;
            case 17:
                this.fragment.viewFlipper.setDisplayedChild(1);
                this.fragment.showIndex = 1;
                JSONObject json = (JSONObject) message.obj;
                try {
                    // A missing "data" key throws JSONException, which is printed. The refresh is
                    // still completed below.
                    JSONArray content = (JSONArray) json.get("data");
                    this.fragment.renderItems(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.fragment.scrollContainer.onRefreshComplete();
                // Saves the update time under KEY_FORESHOW and shows that time as the refresh
                // label.
                DateUtils.getInstance().saveUpdateTime(DateUtils.KEY_FORESHOW);
                this.fragment.scrollContainer.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getUpdateTimeLabel(DateUtils.KEY_FORESHOW));


                break;
        }
        super.handleMessage(message);
    }


    /**
     * Sets the HTML help text and makes its links clickable. It then copies the text, clears every
     * span, and puts a ForeshowLinkSpan over each former URLSpan's range with the same URL.
     */
    private void showNetworkError() {
        TextView netErrorTV = (TextView) this.fragment.rootView.findViewById(R.id.lf_tv_networkstate_userdo);
        netErrorTV.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));

        netErrorTV.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = netErrorTV.getText();
        // Guards the Spannable cast. Text without spans is left as set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) netErrorTV.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urlSpans) {
                ForeshowLinkSpan myURLSpan = new ForeshowLinkSpan(this, url.getURL());
                style.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), 34);
            }
            netErrorTV.setText(style);
        }
    }
}
