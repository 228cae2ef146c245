/*
 * Shows that a friend PK invitation failed, with the title chosen by the isTimeOut argument and
 * round avatars of both players. onCreate reads the arguments, and the base class's initView then
 * binds the views. The two buttons only change the back stack of getFragmentManager: one pops the
 * top entry, and the other pops every entry at once.
 */
package com.youku.laifeng.livestudio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.livestudio.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

/**
 * @description  对方拒绝/长时间未应战提示Panel
 */
public class PkFriendMatchFailedPanel extends BaseBottomSheetDialogFragment {
    private ImageView headerleft;
    private ImageView headerright;
    private Button returnHomeBtn;
    private Button continueMatch;
    private TextView mTvTitle;

    /**
     * Defaults to false when no arguments are given, which selects the refused-invitation title.
     */
    private boolean isTimeOut;
    private PkBattle pkBattle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            pkBattle = bundle.getParcelable(PkBattle.class.getSimpleName());
            isTimeOut = bundle.getBoolean("isTimeOut");
        }


        setContentView(R.layout.lf_ls_dialog_pk_status_friend_fail);
    }

    @Override
    protected void initView(View view) {
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);
        returnHomeBtn = (Button) view.findViewById(R.id.yhzs);
        continueMatch = (Button) view.findViewById(R.id.continueMatch);
        mTvTitle = (TextView) view.findViewById(R.id.titleTv);
        mTvTitle.setText(isTimeOut ? "对方未应战，难道是怂了？": "对方拒绝了您的疯斗邀请");

        // A plain popBackStack removes only the topmost entry, returning to the screen that was
        // shown before this one.
        continueMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 再来一局
                getFragmentManager().popBackStack();
            }
        });
        // A null name with POP_BACK_STACK_INCLUSIVE clears the whole back stack.
        returnHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回首页
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // Without a registered image service neither avatar loads. The right avatar also needs
        // pkBattle and its btu to be present, while the left one always uses the current user's
        // face URL.
        if(ServiceLocator.getService(IImageFacotry.class) != null){
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            if(pkBattle != null && pkBattle.btu != null){
                ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
            }
        }

    }
}
