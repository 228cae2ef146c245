/*
 * Shows the user and anchor hexagon avatars with a VS icon loaded from a fixed remote image, using
 * a larger layout than the small variant. inflateLayout is the override point for the layout.
 * initView binds the children by id, so a replacement layout needs the same ids and view types.
 * Nothing in this class loads images into the two avatar views.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.game.R;

public class LFGameBattleAvatarView extends FrameLayout {

    private HexagonView userAvatarView;
    private HexagonView anchorAvatarView;
    private ImageView vsIconView;

    public LFGameBattleAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameBattleAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameBattleAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from the constructor, before any subclass initialization. The layout must be inflated
     * before the lookups can succeed.
     */
    protected void initView(Context context) {
        inflateLayout(context);
        userAvatarView = (HexagonView)findViewById(R.id.user_avatar);
        anchorAvatarView = (HexagonView)findViewById(R.id.anchor_avatar);
        vsIconView = (ImageView)findViewById(R.id.iv_vs_icon);
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i3/O1CN01mYLP6b1YGhZHoeii1_!!6000000003032-2-tps-390-387.png").into(vsIconView);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_game_battle_avatar_view, this);
    }

}
