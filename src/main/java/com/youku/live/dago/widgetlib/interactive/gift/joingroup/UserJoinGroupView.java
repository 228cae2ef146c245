/*
 * A FrameLayout that inflates a fixed layout into itself and offers setters for three children: a
 * circle-cropped avatar image, a description text, and an image button whose picture and click
 * listener the caller supplies. Every constructor runs initView, so the child references exist
 * before any setter is called. Each setter only forwards its argument to one child.
 */
package com.youku.live.dago.widgetlib.interactive.gift.joingroup;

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

/**
 * 加入粉丝团view
 */

public class UserJoinGroupView extends FrameLayout {

    private TUrlImageView mUserAvatar; // 用户头像
    private TextView mGroupDescTv; // 加群描述tv
    private ImageButton mGroupActionBtn; // 加群btn

    public UserJoinGroupView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserJoinGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserJoinGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the children are added to this FrameLayout and the returned view
        // is this layout itself, so the lookups below search its children.
        View groupView = LayoutInflater.from(context).inflate(R.layout.dago_pgc_user_join_group_layout, this, true);

        mUserAvatar = groupView.findViewById(R.id.iv_user_avatar);
        // The circle-crop processor is set once here, so every image later loaded through
        // setUserAvatar is drawn as a circle.
        PhenixOptions options = new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor());
        mUserAvatar.setPhenixOptions(options);

        mGroupDescTv = groupView.findViewById(R.id.tv_group_desc);

        mGroupActionBtn = groupView.findViewById(R.id.ib_group_action);
    }

    /**
     * 设置用户头像
     *
     * @param url 图片链接
     */
    public void setUserAvatar(String url) {
        mUserAvatar.setImageUrl(url);
    }

    /**
     * 设置加群描述
     *
     * @param msg 信息
     */
    public void setGroupDesc(String msg) {
        mGroupDescTv.setText(msg);
    }

    /**
     * 设置加群按钮背景图
     */
    public void setGroupBtnImg(String url) {
        // The image is loaded through the Phenix singleton straight into the plain ImageButton, so
        // the avatar's circle-crop options do not apply to it.
        Phenix.instance().load(url).into(mGroupActionBtn);
    }

    /**
     * 设置加群btn的点击事件
     *
     * @param listener 点击事件
     */
    public void setGroupAction(OnClickListener listener) {
        mGroupActionBtn.setOnClickListener(listener);
    }
}
