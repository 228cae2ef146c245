/*
 * Shows a bottom-sheet panel for a friend PK whose invitation was accepted, with the current
 * user's round avatar on the left and the opponent's on the right. onCreate reads a PkBattle
 * parcelable from the arguments, keyed by PkBattle's simple class name, and sets the success
 * layout. initView then binds the views and fills them from that battle, so the arguments must
 * carry it before the view is built.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;

public class PKFriendsMatchSucPanel extends BaseBottomSheetDialogFragment {
    private TextView mTvTitle, statusTv;
    private ImageView headerleft, headerright;
    private PkBattle pkBattle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            pkBattle = data.getParcelable(PkBattle.class.getSimpleName());
        }
        setContentView(R.layout.lfcontainer_dialog_pk_status_success);
    }

    @Override
    protected void initView(View contentView) {
        mTvTitle = contentView.findViewById(R.id.titleTv);
        headerleft = contentView.findViewById(R.id.headerleft);
        headerright = contentView.findViewById(R.id.headerright);
        statusTv = contentView.findViewById(R.id.statusTv);
        // Both avatars are drawn only when an image factory service is registered. The title and
        // status text are set either way.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
        }
        // The title is the opponent's name from btn, wrapped in escaped double quotes after a
        // fixed prefix.
        mTvTitle.setText("好友\"" + pkBattle.btn + "\"");
        statusTv.setText("接受邀请");
    }
}
