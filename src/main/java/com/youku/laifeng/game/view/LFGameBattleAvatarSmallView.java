/*
 * Shows two hexagon avatars, one for the user and one for the anchor, plus a VS icon loaded from a
 * fixed remote image. The layout comes from the overridable inflateLayout, and initView then looks
 * up children by id. Any replacement layout must therefore contain user_avatar and anchor_avatar
 * as HexagonView and iv_vs_icon as ImageView. loadAvatars fills both avatars after construction.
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

public class LFGameBattleAvatarSmallView extends FrameLayout {

    private HexagonView userAvatarView;
    private HexagonView anchorAvatarView;
    private ImageView vsIconView;

    public LFGameBattleAvatarSmallView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameBattleAvatarSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameBattleAvatarSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor, so a subclass override executes before the subclass's own fields
     * are initialized. inflateLayout must run first, or the lookups below find nothing.
     */
    protected void initView(Context context) {
        inflateLayout(context);
        userAvatarView = (HexagonView)findViewById(R.id.user_avatar);
        anchorAvatarView = (HexagonView)findViewById(R.id.anchor_avatar);
        vsIconView = (ImageView)findViewById(R.id.iv_vs_icon);
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i3/O1CN01mYLP6b1YGhZHoeii1_!!6000000003032-2-tps-390-387.png").into(vsIconView);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_game_battle_avatar_small_view, this);
    }

    /**
     * Each URL is handed to Phenix separately; the two loads do not depend on each other.
     */
    public void loadAvatars(String userAvatar, String anchorAvatar) {
        Phenix.instance().load(userAvatar).into(userAvatarView);
        Phenix.instance().load(anchorAvatar).into(anchorAvatarView);
    }
}
