/*
 * Shows the success panel for a melee PK match, with the current user's round avatar on the left
 * and the matched opponent's on the right. onCreate pulls a PkBattle parcelable from the
 * arguments, keyed by PkBattle's simple class name, and sets the shared success layout. initView
 * binds the views and fills them from that battle, so it must be present in the arguments.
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

public class PKMeleeMatchSucPanel extends BaseBottomSheetDialogFragment {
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
        // The avatars are loaded only when an image factory service is registered, but the title
        // is still set without it.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
        }
        // Unlike the friend variant, only the title is set here, so statusTv keeps whatever text
        // the shared success layout gives it.
        mTvTitle.setText("与\"" + pkBattle.btn + "\"");
    }
}
