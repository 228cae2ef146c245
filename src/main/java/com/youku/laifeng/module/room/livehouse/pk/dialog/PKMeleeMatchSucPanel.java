/*
 * Shows a match-success bottom sheet with the user's avatar, the opponent's avatar and the
 * opponent's name in quotes. onCreate reads the battle from the arguments under the PkBattle
 * class's simple name before setting the shared success layout, and initView fills that layout in.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;

/**
 匹配成功面板提示
 */
public class PKMeleeMatchSucPanel extends BaseBottomSheetDialogFragment {

    private TextView mTvTitle;
    private ImageView headerleft,headerright;
    private TextView statusTv;
    private PkBattle pkBattle;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if(args!=null){
            pkBattle=args.getParcelable(PkBattle.class.getSimpleName());
        }
        setContentView(R.layout.lf_dialog_pk_status_success);
    }

    @Override
    protected void initView(View view) {
        // Only the title is set here; the status view keeps the text from the
        // lf_dialog_pk_status_success layout, which the friend success panel overwrites.
        mTvTitle = (TextView) view.findViewById(R.id.titleTv);
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);
        statusTv=(TextView) view.findViewById(R.id.statusTv);

        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        ImageLoader.getInstance().displayImage(pkBattle.btu, headerright, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        // btn is wrapped in escaped double quotes after 与, so a btn of Alice shows as 与"Alice".
        mTvTitle.setText("与\"" + pkBattle.btn + "\"");
    }


}
