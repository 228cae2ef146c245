/*
 * Shows a bottom sheet for a successful random PK match, with the current user's round avatar on
 * the left, the opponent's on the right and a title naming the opponent. onCreate reads the
 * opponent from a PkBattle parcel stored under PkBattle's simple class name, and initView renders
 * it.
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

public class PkMeleeMatchSucPanel extends BaseBottomSheetDialogFragment {
    private TextView mTvTitle;
    private ImageView headerleft;
    private ImageView headerright;
    private TextView statusTv;
    private PkBattle pkBattle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // initView reads fields of pkBattle, so the argument bundle must carry it under this
            // key.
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
        // Avatars load only when an image factory service is registered; the title is set either
        // way.
        if(ServiceLocator.getService(IImageFacotry.class) != null){
            ServiceLocator.getService(IImageFacotry.class).displayRound(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft);
            ServiceLocator.getService(IImageFacotry.class).displayRound(pkBattle.btu, headerright);
        }
        // The opponent's btn is wrapped in quotes after 与; for example, btn abc gives 与"abc".
        mTvTitle.setText("与\"" + pkBattle.btn + "\"");
    }
}
