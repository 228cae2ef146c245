/*
 * Shows the notice announcing that a user has opened or renewed a noble title. The static
 * getSpanString builds the sentence, coloring the user name and the noble name, and picks wording
 * from the degree, the user level and whether the user is the current account. Tapping the view
 * posts an enter-room protocol event for the notice's room, unless the current user is the actor
 * or the room id is null.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class MsgNobleView extends BaseNoticeView {

    private static final String TAG = "MsgNobleView";

    public MsgNobleView(@NonNull Context context,
                        @NonNull NoticeBean bean) {
        super(context, bean);
    }

    @Override
    protected View initContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_view_noble_msg, this);
    }

    @Override
    protected TextView getTextView() {
        return (TextView) findViewById(R.id.msgTv);
    }

    @Override
    public void doAction() {
        String url = getRoomId();
        if (url != null && !isActor()) {
            url = LFProtocolUtil.getEnterRoomProtocol(url);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), url));
        }
    }

    public static final SpannableStringBuilder getSpanString(
            String currentUserId,
            String name,
            String nobleName,
            String nobleDegree,
            String usersLevel,
            String roomName) {
        // A null currentUserId gives false, because String.equals returns false for null.
        boolean isSelf = Dsl.getService(IUser.class).getId().equals(currentUserId);
        SpannableStringBuilder nobleSpan = new SpannableStringBuilder();
        // Names longer than six characters are cut to five plus "...", e.g. "abcdefgh" becomes
        // "abcde...".
        SpannableString nameSpan = new SpannableString(textContractions(name, 6));
        // A null or empty room name becomes "", so it never appends as "null".
        SpannableString roomSpan = new SpannableString(TextUtils.isEmpty(roomName) ? "" : roomName);
        SpannableString mNobleSpan = new SpannableString(nobleName);
        ForegroundColorSpan nameSpanColor = new ForegroundColorSpan(Color.parseColor("#FFDF00"));
        ForegroundColorSpan nobleNameSpanColor = new ForegroundColorSpan(Color.parseColor("#FFDF00"));
        // Text appended after the name does not take on
        // its color.
        nameSpan.setSpan(nameSpanColor, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNobleSpan.setSpan(nobleNameSpanColor, 0, mNobleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nobleSpan.append("恭喜");
        nobleSpan.append(nameSpan);
        // The room name is inserted only when usersLevel is non-empty; otherwise the generic room
        // phrase is used without it.
        if (!TextUtils.isEmpty(usersLevel)) {
            nobleSpan.append("在" + roomSpan + "直播间");
        } else {
            nobleSpan.append("在直播间");
        }
        // Only the exact string "2" selects the renewal wording "续费"; any other value, including
        // null, selects "开通".
        nobleSpan.append("2".equals(nobleDegree) ? "续费" : "开通");
        nobleSpan.append(mNobleSpan);
        if (!TextUtils.isEmpty(usersLevel)) {
            // Example: level "35" for another user ends with "，快来膜拜~", level "12" ends with
            // "全场膜拜~". A non-numeric level throws, which is logged and leaves the sentence without
            // a closing phrase.
            try {
                if (Integer.parseInt(usersLevel) < 30) {
                    nobleSpan.append("全场膜拜~");
                } else {
                    nobleSpan.append(isSelf ? "，全网膜拜" : "，快来膜拜~");
                }
            } catch (Exception e) {
                MyLog.d(TAG, e.getMessage());
            }
        }
        return nobleSpan;
    }

    /**
     * Same truncation rule as the name: null or text of length num or less is returned as is.
     */
    private static String textContractions(String text, int num) {
        if (text != null && text.length() > num) {
            return text.substring(0, num - 1) + "...";
        }
        return text;
    }

    /**
     * No view setup is needed after inflation; the message alone fills the layout.
     */
    @Override
    protected void onViewInflated() {
    }
}
