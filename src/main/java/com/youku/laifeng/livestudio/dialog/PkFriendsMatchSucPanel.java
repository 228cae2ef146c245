/*
 * Shows a friend PK invitation as accepted, with the current user's avatar, the opponent's avatar
 * from btu, a title built from btn and a fixed status text. onCreate reads the PkBattle from the
 * arguments before initView fills the views.
 */
package com.youku.laifeng.livestudio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.livestudio.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

public class PkFriendsMatchSucPanel extends BaseBottomSheetDialogFragment {
    private ImageView headerleft;
    private ImageView headerright;
    private TextView mTvTitle;
    private TextView statusTv;
    private PkBattle pkBattle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            pkBattle = bundle.getParcelable(PkBattle.class.getSimpleName());
        }
        setContentView(R.layout.lf_ls_dialog_pk_status_success);
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.titleTv);
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);
        statusTv = (TextView) view.findViewById(R.id.statusTv);
        // Avatars load only when an image service is registered. The title and status text are set
        // either way.
        if(ServiceLocator.getService(IImageFacotry.class) != null){
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
        }
        // The name is wrapped in escaped double quotes, so a btn of Tom shows as 好友"Tom".
        mTvTitle.setText("好友\"" + pkBattle.btn + "\"");
        statusTv.setText("接受邀请");

    }
}
