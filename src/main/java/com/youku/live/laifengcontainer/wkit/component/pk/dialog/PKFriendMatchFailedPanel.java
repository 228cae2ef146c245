/*
 * Bottom-sheet panel shown when a friend PK invitation fails, either because the friend did not
 * answer in time or refused. onCreate reads a PkBattle and an isTimeOut flag from the arguments
 * before initView builds the UI. The title text depends on isTimeOut, the left avatar shows the
 * current user and the right avatar shows the opponent from PkBattle.btu. One button pops the top
 * back-stack entry, the other clears the whole back stack.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

public class PKFriendMatchFailedPanel extends BaseBottomSheetDialogFragment{
    private static transient IpChange $ipChange;
    /**
     * Null when arguments are missing or lack the entry; then the right avatar is skipped.
     */
    private PkBattle pkBattle;
    /**
     * False unless the arguments set it, which selects the refusal title.
     */
    private boolean isTimeOut;
    private ImageView headerleft;
    private ImageView headerright;
    private Button btYhzs;
    private Button continueMatch;
    private TextView statusTv;
    private TextView mTvTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52645")) {
            change.ipc$dispatch("52645", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            // Stored under the class's simple name, so callers must use that same key.
            pkBattle = data.getParcelable(PkBattle.class.getSimpleName());
            isTimeOut = data.getBoolean("isTimeOut");
        }
        setContentView(R.layout.lfcontainer_dialog_pk_status_friend_fail);
    }

    @Override
    protected void initView(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52712")) {
            change.ipc$dispatch("52712", new Object[]{this, contentView});
            return;
        }
        headerleft = (ImageView) contentView.findViewById(R.id.headerleft);
        headerright = (ImageView) contentView.findViewById(R.id.headerright);
        btYhzs = (Button) contentView.findViewById(R.id.yhzs);
        continueMatch = (Button) contentView.findViewById(R.id.continueMatch);
        mTvTitle = (TextView) contentView.findViewById(R.id.titleTv);
        // True shows the no-answer title; false shows the refusal title.
        mTvTitle.setText(isTimeOut ? "对方未应战，难道是怂了？" : "对方拒绝了您的疯斗邀请");
        continueMatch.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "52868")) {
                    innerChange.ipc$dispatch("52868", new Object[]{this, view});
                    return;
                }
                // Pops only the top entry, returning to the previous panel in the stack.
                getFragmentManager().popBackStack();
            }
        });
        btYhzs.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "52577")) {
                    innerChange.ipc$dispatch("52577", new Object[]{this, view});
                    return;
                }
                // A null name with INCLUSIVE pops every back-stack entry.
                getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // No avatar is loaded when no image service is registered.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            UserInfo userInfo = UserInfo.getInstance();
            ServiceLocator.getService(IImageFacotry.class).displayRound(userInfo.getUserInfo().getFaceUrl(),headerleft);
            if (pkBattle!=null){
                // The right avatar loads only when both the battle and its btu are present.
                if (pkBattle.btu!=null)
                    ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu,headerright);
            }
        }
    }
}
