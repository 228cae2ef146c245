/*
 * Tells the user that a friend accepted the PK invitation, showing both avatars and the friend's
 * name. onCreate takes the battle from the arguments under the PkBattle class's simple name, and
 * initView fills the success layout from it.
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
 好友pK，对方同意接受面板提示
 */
public class PKFriendsMatchSucPanel extends BaseBottomSheetDialogFragment {

    private TextView mTvTitle;
    private ImageView headerleft,headerright;
    private TextView statusTv;
    private PkBattle pkBattle;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if(args!=null){
            // The key is the class's simple name, so whoever builds the arguments must store the
            // battle under that same key.
            pkBattle=args.getParcelable(PkBattle.class.getSimpleName());
        }
        setContentView(R.layout.lf_dialog_pk_status_success);
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.titleTv);
        headerleft = (ImageView) view.findViewById(R.id.headerleft);
        headerright = (ImageView) view.findViewById(R.id.headerright);
        statusTv=(TextView) view.findViewById(R.id.statusTv);
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserInfo().getFaceUrl(), headerleft, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        ImageLoader.getInstance().displayImage(pkBattle.btu, headerright, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        // btn is wrapped in escaped double quotes after the fixed prefix, so a btn of Alice shows
        // as 好友"Alice".
        mTvTitle.setText("好友\"" + pkBattle.btn + "\"");
        // The status text is set in code; the melee success panel, which uses the same layout,
        // leaves it as the layout defines it.
        statusTv.setText("接受邀请");
    }
}
