/*
 * Shows a user card above an anchor view and hides it when a broadcast arrives. The constructor
 * inflates the card and fills it from a RankItem. show() configures the inner popupWindow, which
 * is the window actually displayed rather than this PopupWindow. It then places the card by which
 * third of the screen the anchor falls in, shows it, and registers a receiver. A
 * giftParticleResumeAction broadcast dismisses the popup, and the dismiss listener unregisters
 * that receiver, so each show is paired with one unregister.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.data.bean.RankItem;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class RankBubble extends PopupWindow {

    /**
     * Screen coordinates of the popup's top-left corner, computed by layoutBubble and passed to
     * showAtLocation.
     */
    private int offsetX;
    private int offsetY;

    private Context context;
    private View anchorView;
    private View contentView;
    /**
     * Fallback arrow width in pixels, used only if the arrow drawable cannot be loaded.
     */
    private int arrowWidth = 30;
    private WindowManager windowManager;

    /**
     * The window that is shown, dismissed and configured; all positioning and visibility calls go
     * to this instance.
     */
    PopupWindow popupWindow;

    private ReceiveBroadCast receiver;

    public static String giftParticleResumeAction = "youku.garbeto.broadcast.giftparticle.resume";

    private LayoutInflater inflater;

    public RankBubble(View anchor, RankItem mRankItem) {

        anchorView = anchor;
        context = anchorView.getContext();

        popupWindow = new PopupWindow(context);
        // Consuming ACTION_OUTSIDE before the popup's own handling stops outside taps from
        // dismissing it, so the card stays open until the broadcast dismisses it.
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }

                return false;
            }
        });

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.user_popup_window, null);

        // contentView must already be inflated here, because bindUserInfo looks up its child
        // views.
        bindUserInfo(mRankItem);

        setContentView(contentView);

        // Unregistering on dismiss ties the receiver's lifetime to the visible card, so a
        // dismissed card leaves no live receiver behind.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                unregisterReceiver();
            }
        });

    }

    // 注册broadCast
    private void registerReceiver() {
        receiver = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(500);
        intentFilter.addAction(giftParticleResumeAction);

        context.registerReceiver(receiver, intentFilter);
    }

    // 反注册
    final void unregisterReceiver()

    {
        // Unregisters the receiver created by the last registerReceiver call, so it must follow a
        // show().
        context.unregisterReceiver(receiver);

    }

    /**
     * Show the popup window. Automatically positions itself based on anchor item position and screen
     * size.
     */
    public void show() {

        // Configuring first attaches contentView to the popup, and layoutBubble must then fill
        // offsetX and offsetY before showAtLocation reads them.
        configurePopup();
        layoutBubble();
        // 根据anchor位置显示pop位置
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
        // The style is set after showing, so update() is what applies it to the open window.
        popupWindow.setAnimationStyle(R.style.cardPopupAnimation);
        popupWindow.update();

        // Registering only after the popup is open means a broadcast can only ever dismiss a
        // showing card.
        registerReceiver();

    }

    private void bindUserInfo(RankItem rankItem) {

        // 用户名
        TextView username = (TextView) contentView.findViewById(R.id.rank_user_info_name);
        // A级别Icon
        ImageView levelIconA = (ImageView) contentView.findViewById(R.id.rank_user_info_a_lv);
        // user级别Icon
        ImageView levelIconUser = (ImageView) contentView.findViewById(R.id.rank_user_info_user_lv);
        // 头像
        NetworkImageView userIcon = (NetworkImageView) contentView.findViewById(R.id.rank_user_info_icon);

        // With a null item the layout keeps its inflated defaults.
        if (rankItem != null) {
            username.setText(rankItem.getNickName());
            userIcon.setImageUrl(rankItem.getFaceUrl());

            // A level of "0" hides the badge, as does a level that has no badge image.
            // The level must not be null.
            if (!rankItem.getAnchorLevel().equals("0")) {
                if (LevelStatic.getInstance().getAnchorLevelById(rankItem.getAnchorLevel()) != null) {
                    levelIconA.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(rankItem.getAnchorLevel()));
                    levelIconA.setVisibility(View.VISIBLE);
                } else {
                    levelIconA.setVisibility(View.GONE);
                }
            } else {
                levelIconA.setVisibility(View.GONE);
            }

            // Same rule as the anchor badge: a "0" level or a level with no bitmap hides the icon,
            // and a null level throws.
            if (!rankItem.getUserLevel().equals("0")) {
                if (LevelStatic.getInstance().getUserLevelById(rankItem.getUserLevel()) != null) {
                    levelIconUser.setImageBitmap(LevelStatic.getInstance().getUserLevelById(rankItem.getUserLevel()));
                    levelIconUser.setVisibility(View.VISIBLE);
                } else {
                    levelIconUser.setVisibility(View.GONE);
                }
            } else {
                levelIconUser.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 加载标尖边的宽度
     */
    private void loadArrowWidth() {
        Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.bubble_arrow_bottom);
        if (arrowDrawable != null) {
            // Taken from the drawable so the arrow centring below matches the real image width.
            arrowWidth = arrowDrawable.getMinimumWidth();
        }

    }

    /**
     * 根据anchor在屏幕上居左,居中,居右的情况确定弹出位置和底部箭头的位置
     */
    private void layoutBubble() {

        // 获取位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorOnPosX = location[0];
        int anchorOnPosY = location[1];

        // 生成测量符合计算
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measuring before the popup is shown gives the card's size, which the offsets below need.
        contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        // Integer division already truncates, so a 301 px wide popup gives 150.
        int popupWidthDivHalf = Math.round(popupWidth / 2);

        // 拿到参考控件的宽和高
        int anchorOnWidth = anchorView.getMeasuredWidth();
        int anchorOnHeight = anchorView.getMeasuredHeight();

        // 获得屏幕分辨率
        int displayWidth = windowManager.getDefaultDisplay().getWidth();
        int displayHeight = windowManager.getDefaultDisplay().getHeight();

        // 屏幕宽/3
        int displayWidthDiv1 = Math.round(displayWidth / 3);
        int displayWidthDiv2 = Math.round((displayWidth / 3) * 2);
        int displayWidthDivHalf = Math.round(displayWidth / 2);

        loadArrowWidth();
        int arrowWidthDivHalf = Math.round(arrowWidth / 2);

        ImageView pointBottomView = (ImageView) contentView.findViewById(R.id.point_bottom_view);
        pointBottomView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) pointBottomView
                .getLayoutParams();
        assert bottomLayoutParams != null;

        // 坐标x在屏幕左边1/3宽度
        if (anchorOnPosX < displayWidthDiv1) {
            offsetX = 0;

            // Places the card's bottom edge on the anchor's top edge, which goes negative if the
            // anchor is nearer the top than the card is tall.
            offsetY = anchorOnPosY - popupHeight;
        }
        // 坐标x在屏幕1/3-2/3宽度
        else if (anchorOnPosX < displayWidthDiv2) {
            // Middle third: centre the card horizontally on the screen, e.g. (1080 − 400) / 2 =
            // 340 px wide margins for a 400 px card.
            offsetX = displayWidthDivHalf - popupWidthDivHalf;
            offsetY = anchorOnPosY - popupHeight;
        }
        // 坐标x在屏幕2/3-3/3宽度
        else {
            // Right third: align the card with the right screen edge.
            offsetX = displayWidth - popupWidth;
            offsetY = anchorOnPosY - popupHeight;
        }

        // Puts the arrow's centre under the anchor's centre. Example: anchor x 800 and width 100,
        // popup 400 on a 1080 screen gives offsetX 680, so 800 − 680 + 50 − 15 = 155, and the
        // arrow's centre sits at 680 + 155 + 15 = 850, the anchor's centre.
        bottomLayoutParams.leftMargin = anchorOnPosX - offsetX + anchorOnWidth / 2 - arrowWidthDivHalf;
        pointBottomView.setLayoutParams(bottomLayoutParams);
    }

    /**
     * Configure the popup window and set the content view on it
     */
    private void configurePopup() {

        // layoutBubble and the popup both depend on contentView, so showing without one fails fast
        // here.
        if (contentView == null) {
            throw new IllegalStateException("You should set a layout for window.");
        }

        // 设定背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置宽度
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置高度
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设定外部点击
        popupWindow.setOutsideTouchable(true);
        // 设定不可获取焦点
        popupWindow.setFocusable(false);
        // 设定可触摸
        popupWindow.setTouchable(true);

        // 最后设置内容
        popupWindow.setContentView(contentView);

    }

    // broadcast处理，收到广播后，dismissing
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the gift-particle resume action dismisses the card, and only while it is
            // showing.
            if (intent.getAction().equals(giftParticleResumeAction)) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

}
