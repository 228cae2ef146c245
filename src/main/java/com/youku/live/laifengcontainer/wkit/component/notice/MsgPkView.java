/*
 * Shows a PK broadcast notice. The static getSpanString builds its text from two names and a
 * numeric event type, coloring both names #F8D800. No tap action is performed.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;

public class MsgPkView extends BaseNoticeView {
    public MsgPkView(@NonNull Context context,
                     @NonNull NoticeBean bean) {
        super(context, bean);
    }

    @Override
    protected View initContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_view_pk_broadcast, this);
    }

    @Override
    protected void onViewInflated() {

    }

    @Override
    protected TextView getTextView() {
        return (TextView) findViewById(R.id.pkMsgTv);
    }

    public static final SpannableStringBuilder getSpanString(String name1, String name2, int type) {
        SpannableStringBuilder pkSpan = new SpannableStringBuilder();
        SpannableString nameSpan1 = new SpannableString(name1);
        SpannableString nameSpan2 = new SpannableString(name2);
        ForegroundColorSpan nameSpanColor1 = new ForegroundColorSpan(Color.parseColor("#F8D800"));
        ForegroundColorSpan nameSpanColor2 = new ForegroundColorSpan(Color.parseColor("#F8D800"));
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the fixed phrases appended around each name
        // stay uncolored.
        nameSpan1.setSpan(nameSpanColor1, 0, nameSpan1.length(), 33);
        nameSpan2.setSpan(nameSpanColor2, 0, nameSpan2.length(), 33);

        // Type 28 is the only type that opens with "恭喜" and ends with the first-kill phrase.
        if (28 == type) {
            pkSpan.append("恭喜 ");
            pkSpan.append(nameSpan1);
            pkSpan.append(" 在 ");
            pkSpan.append(nameSpan2);
            pkSpan.append(" 直播间完成首杀");
        } else {
            pkSpan.append(nameSpan1);
            pkSpan.append(" 在 ");
            pkSpan.append(nameSpan2);
            // Types 30 and 31 add the delay-prop or smoke-bomb phrase. Any other type ends the
            // text after the second name, e.g. "A 在 B".
            if (30 == type) {
                pkSpan.append(" 直播间使用了延时道具");
            }
            if (31 == type) {
                pkSpan.append(" 直播间使用了烟雾弹");
            }
        }

        return pkSpan;
    }

    /**
     * Left empty, so tapping a PK notice does nothing.
     */
    @Override
    public void doAction() {

    }
}
