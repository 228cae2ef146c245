/*
 * A frame layout that inflates a fixed layout holding a circle-cropped avatar, a description text
 * and an image button, and exposes one setter for each of them. Every constructor runs initView,
 * which binds the children and installs the circle-crop option before any avatar URL is set.
 * Unlike the noble view, these setters pass their values straight through without empty checks.
 */
package com.youku.live.dago.widgetlib.interactive.gift.saintrole;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.widgetlib.R;

public class UserSaintRoleView extends FrameLayout {

    private TUrlImageView mUserAvatar;

    private TextView mSaintDescTv;

    private ImageButton mSaintActionBtn;

    public UserSaintRoleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserSaintRoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserSaintRoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below find the
        // children just added to it.
        View view = LayoutInflater.from(context).inflate(R.layout.dago_pgc_user_saint_role_layout, this, true);
        mUserAvatar = (TUrlImageView) view.findViewById(R.id.iv_user_avatar);
        // The crop is set once as a Phenix option on the avatar view, so images later loaded
        // through setImageUrl are cropped to a circle.
        PhenixOptions options = new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor());
        mUserAvatar.setPhenixOptions(options);

        mSaintDescTv = (TextView) view.findViewById(R.id.tv_saint_desc);
        mSaintActionBtn = (ImageButton) view.findViewById(R.id.ib_saint_action);
    }

    /**
     * 设置用户头像
     */
    public void setUserAvatar(String avatarUrl) {
        // Loads with the circle-crop options installed in initView.
        mUserAvatar.setImageUrl(avatarUrl);
    }

    /**
     * 设置描述内容
     */
    public void setSaintDesc(String saintDesc) {
        // No empty check: a null or empty value clears the shown description.
        mSaintDescTv.setText(saintDesc);
    }

    /**
     * 设置按钮图片
     */
    public void setSaintBtnImg(String saintBtnImg) {
        // The URL goes to Phenix unchecked, so null or empty handling is left to Phenix.
        Phenix.instance().load(saintBtnImg).into(mSaintActionBtn);
    }

    /**
     * 设置按钮点击事件
     */
    public void setSaintAction(OnClickListener listener) {
        // Passing null removes the button's listener.
        mSaintActionBtn.setOnClickListener(listener);
    }
}
