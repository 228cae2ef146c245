/*
 * Bottom-sheet dialog that shows four LFPropsIconView entries and acts as their shared click
 * listener. A click maps the tapped view's id to a ClickType, passes any type other than NONE to
 * the registered IPropsMenuCallback, and then dismisses the dialog. A click that comes within 1000
 * ms of the previous click is dropped before any of this happens. A separate anchor id can be
 * stored and compared with the id of the current IUser service.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.youku.laifeng.module.dialog.LFBottomSheetDialog;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.laifengcontainer.R;

public class LFPropsMenuBoard extends LFBottomSheetDialog implements View.OnClickListener{
    private LFPropsIconView mPropsDice;
    private LFPropsIconView mPropsWheel;
    private LFPropsIconView mPropsGun;
    private LFPropsIconView mGameManDownstairs;
    private String mAnchorId = "";
    private IPropsMenuCallback mMenuCallback;

    public LFPropsMenuBoard(@NonNull Context context) {
        super(context);
    }

    /**
     * setContentView must come before initView, because initView looks the icon views up in that
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_props_menu_dialog_panel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        initDefaultWidthAndHeight();
        setDimEnabled(true);
    }

    private void initView() {
        mPropsDice = (LFPropsIconView) findViewById(R.id.props_dice);
        mPropsWheel = (LFPropsIconView) findViewById(R.id.props_wheel);
        mPropsGun = (LFPropsIconView) findViewById(R.id.props_gun);
        mGameManDownstairs = (LFPropsIconView) findViewById(R.id.game_man_downstairs);

        mPropsDice.setOnClickListener(this);
        mPropsWheel.setOnClickListener(this);
        mPropsGun.setOnClickListener(this);
        mGameManDownstairs.setOnClickListener(this);
    }

    //快速点击1000毫秒以内
    private static final int MIN_CLICK_INTERVAL = 1000;
    //最后一次点击的时间
    private long lastClickTime = 0;

    /**
     * lastClickTime is updated on every call, even for clicks that get dropped. Taps at 0, 800 and
     * 1600 ms: the first passes, 800 is within 1000 of 0, and 1600 is within 1000 of 800, so a
     * steady run of quick taps keeps being ignored.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= MIN_CLICK_INTERVAL) {
            flag = true;
        }else {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }

        if (v == null) return;

        // Ids are compared at the moment of the click, so each icon needs a distinct id in the
        // layout. An unmatched view leaves the type as NONE, which skips the callback.
        ClickType type = ClickType.NONE;
        if (v.getId() == mGameManDownstairs.getId()) {
            type = ClickType.DOWNSTAIRS;
        } else if (v.getId() == mPropsDice.getId()) {
            type = ClickType.DICE;
        } else if (v.getId() == mPropsWheel.getId()) {
            type = ClickType.WHEEL;
        } else if (v.getId() == mPropsGun.getId()) {
            type = ClickType.PISTOL;
        }

        if (mMenuCallback != null && type != ClickType.NONE) {
            mMenuCallback.onPropsClick(type);
        }

        // Any click that gets past the fast-click check closes the dialog, even with no callback
        // set or an unmatched view.
        dismiss();
    }

    public void setAnchorId(String anchorId) {
        this.mAnchorId = anchorId;
    }

    /**
     * An empty anchor id, or a null IUser from Dsl, returns false; otherwise the result is true
     * only when the ids match exactly.
     */
    private boolean isAnchor() {
        if (TextUtils.isEmpty(mAnchorId)) {
            return false;
        }
        IUser user = Dsl.getService(IUser.class);
        if (user != null && mAnchorId.equals(user.getId())) {
            return true;
        }

        return false;
    }

    public void setMenuCallback(IPropsMenuCallback menuCallback) {
        this.mMenuCallback = menuCallback;
    }

    /**
     * Each constant carries a lowercase string tag in the public field type.
     */
    public enum ClickType {
        NONE("none"),
        WHEEL("wheel"), //大转盘
        PISTOL("pistol"), //真心话大冒险
        DICE("dice"),     //骰子
        DOWNSTAIRS("downstairs");

        public String type;

        ClickType(String type) {
            this.type = type;
        }
    }

    public interface IPropsMenuCallback {
        void onPropsClick(ClickType type);
    }
}
