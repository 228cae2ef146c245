package com.youku.laifeng.ugc.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.Sponsor;

import java.util.List;

/**
 * The post detail's sponsor strip: the "about the anchor" line and the local update of the top
 * sponsors after the current user sponsors.
 */
public class SponsorListUtil {

    /** Shows text with its last nameLength characters (the anchor's name) in the highlight colour. */
    public static void setAnchorText(TextView textView, String text, int nameLength, Context context) {
        SpannableString spannable = new SpannableString(text);
        int start = Math.max(0, text.length() - nameLength);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f0717e)),
                start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Adds count to the user's entry in the list, or puts the user at its top with that count.
     * The noble level string must hold an integer, as the sponsor fragment reads it.
     */
    public static void addSponsor(List<Sponsor> sponsors, BeanUserInfo user, long count) {
        for (Sponsor sponsor : sponsors) {
            if (TextUtils.equals(sponsor.uid, user.getId())) {
                sponsor.q += count;
                return;
            }
        }
        Sponsor sponsor = new Sponsor();
        sponsor.uid = user.getId();
        sponsor.nn = user.getNickName();
        sponsor.furl = user.getFaceUrl();
        sponsor.ul = Integer.parseInt(user.getNobleLevel());
        sponsor.q = count;
        sponsor.tt = System.currentTimeMillis();
        sponsors.add(0, sponsor);
    }
}
