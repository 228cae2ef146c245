/*
 * Shows a bottom sheet after a friend PK challenge has failed, with one of two titles picked by
 * the isTimeOut flag from the arguments. onCreate reads the battle and the flag before
 * setContentView, and the base class's initView then binds the views. Both buttons only pop the
 * fragment back stack: one removes the top entry and the other removes every entry.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;

public class PKFriendMatchFailedPanel extends BaseBottomSheetDialogFragment {

    private PkBattle pkBattle;
    private Button btYhzs;
    private Button continueMatch;
    private ImageView headerleft; // 左边是个人用户头像
    private ImageView headerright; // 右边是对面用户头像
    private TextView mTvTitle;
    private boolean isTimeOut; // 对方超时未应战还是拒绝

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, pkBattle stays null and isTimeOut stays false, so the refusal title
        // is shown and the right avatar keeps its layout image.
        Bundle args = getArguments();
        if (args != null) {
            pkBattle = args.getParcelable(PkBattle.class.getSimpleName());
            isTimeOut = args.getBoolean("isTimeOut");
        }

        setContentView(R.layout.lf_dialog_pk_status_friend_fail);
    }

    @Override
    protected void initView(View view) {
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);
        btYhzs = (Button) view.findViewById(R.id.yhzs);
        continueMatch = (Button) view.findViewById(R.id.continueMatch);
        mTvTitle = (TextView) view.findViewById(R.id.titleTv);

        mTvTitle.setText(isTimeOut ? "对方未应战，难道是怂了？" : "对方拒绝了您的疯斗邀请");
        continueMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only the top back-stack entry, which returns to the screen pushed beneath
                // this panel.
                getFragmentManager().popBackStack();
            }
        });

        btYhzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name together with POP_BACK_STACK_INCLUSIVE pops every entry on this
                // manager's back stack.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // The left avatar always comes from the current user's profile. The right avatar loads
        // only when a battle with a btu value was passed in.
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        if(pkBattle!=null && pkBattle.btu!=null){
            ImageLoader.getInstance().displayImage(pkBattle.btu, headerright, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        }
    }
}
