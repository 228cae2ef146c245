/*
 * Anchor variant of the user card. It turns on every section of the base card, hides guard info
 * and the operate button for a local anchor, and fills the star and fan counts.
 */
package com.youku.crazytogether.usercard.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.util.CountFormatter;

public class UserCardAnchorFragment extends UserCardBaseFragment {

    @Bind(R.id.tv_user_star_num)
    TextView tvStarNum;

    @Bind(R.id.tv_user_attentioned_num)
    TextView tvAttentionedNum;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_card_anchor;
    }

    @Override
    boolean showBirthdayInfo() {
        return true;
    }

    @Override
    boolean showIconRow() {
        return true;
    }

    @Override
    boolean showAttentionButtons() {
        return true;
    }

    @Override
    boolean showUid() {
        return true;
    }

    @Override
    boolean showGuardInfo() {
        // Guard info needs community data and is hidden for an anchor of this channel.
        return cardInfo.showCommunity && !cardInfo.localAnchor;
    }

    @Override
    boolean showOperateButton() {
        return !cardInfo.localAnchor;
    }

    @Override
    protected void bindExtraInfo() {
        // The base calls this last in setupViews, after every shared section is bound; counts pass
        // through CountFormatter as strings.
        String starNum = CountFormatter.format(String.valueOf(cardInfo.starNum));
        tvStarNum.setText(starNum);
        String attentionedNum = CountFormatter.format(String.valueOf(cardInfo.attentionedNum));
        tvAttentionedNum.setText(attentionedNum);
    }

    @Override
    protected void refreshAttention() {
        // The base attention callback calls this only when the reply carries current_fans, so only
        // the fan count is redrawn here.
        String attentionedNum = CountFormatter.format(String.valueOf(cardInfo.attentionedNum));
        tvAttentionedNum.setText(attentionedNum);
    }

    public static UserCardAnchorFragment newInstance(UserCardInfo cardInfo) {
        UserCardAnchorFragment fragment = new UserCardAnchorFragment();
        Bundle args = new Bundle();
        // This key must match the one the base onCreate reads back.
        args.putParcelable("card_info", cardInfo);
        fragment.setArguments(args);
        return fragment;
    }

}
