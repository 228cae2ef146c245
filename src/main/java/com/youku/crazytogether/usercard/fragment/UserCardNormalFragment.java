/*
 * Plain user card variant. It shows the birthday, icon row, UID and operate button, has no follow
 * or go-to-room buttons, and shows guard info whenever the card carries community data.
 */
package com.youku.crazytogether.usercard.fragment;

import android.os.Bundle;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;

public class UserCardNormalFragment extends UserCardBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_card_normal;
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
        // With this false, the base leaves the follow button fields null and attaches no follow
        // listeners.
        return false;
    }

    @Override
    boolean showUid() {
        return true;
    }

    @Override
    boolean showGuardInfo() {
        return cardInfo.showCommunity;
    }

    @Override
    boolean showOperateButton() {
        return true;
    }

    public static UserCardNormalFragment newInstance(UserCardInfo cardInfo) {
        UserCardNormalFragment fragment = new UserCardNormalFragment();
        Bundle args = new Bundle();
        // Uses the same card_info key that the base onCreate reads.
        args.putParcelable("card_info", cardInfo);
        fragment.setArguments(args);
        return fragment;
    }

}
