/*
 * Shows the result of a lucky-god event from a LuckyGodBean: a title and description, a two-column
 * grid of users, and a background image whose size and picture depend on the user count, full
 * screen and the richer flag. A tap on the close icon or the root layout dismisses it, as do the
 * two onEventMainThread handlers. show() adds the window unfocusable, applies immersive flags,
 * then makes it focusable again.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.luckygod.LuckyGodUserAdapter;
import com.youku.live.laifengcontainer.R;

/**
 * 查看成员列表弹出的dialog (the room container's copy of the lib dialog, on the container's lucky-god bean)
 */
public class LuckyGodResultDialog extends Dialog {

    private Context mContext;
    /**
     * Null until setLuckyGodBean; if still null in onCreate, every view keeps what the layout
     * gives it.
     */
    private LuckyGodBean luckyGodBean;
    /**
     * Counts only with more than four users: in full screen the width still becomes 271dp but both
     * heights stay as the layout sets them.
     */
    private boolean mIsFullScreen;
    /**
     * Set by the boolean constructor; onCreate clears it when coins are 0, so the subtitle is not
     * made visible and the adapter gets false.
     */
    private boolean mIsRicher;

    /**
     * One listener for both the close icon and the root layout.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public LuckyGodResultDialog(Context context, boolean isRicher) {
        this(context, R.style.LuckyGodResultDialogStyle);
        mContext = context;
        mIsRicher = isRicher;
    }

    public LuckyGodResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Reads the data passed to setLuckyGodBean, so setLuckyGodBean must come before the first show(). onCreate
     * runs once per dialog, so a later setLuckyGodBean does not refresh the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lf_luckygod_dialog_result);
        setDialogWindow(this);
        findViewById(R.id.ivClose).setOnClickListener(mOnClickListener);
        findViewById(R.id.rootLayout).setOnClickListener(mOnClickListener);

        TextView titleTv = findViewById(R.id.titleTv);
        TextView descTv = findViewById(R.id.descTv);
        FrameLayout dialogView = findViewById(R.id.dialogView);
        FrameLayout listLayout = findViewById(R.id.fl_list);
        ImageView bgImgIv = findViewById(R.id.bgImgIv);
        RecyclerView rvShotList = findViewById(R.id.rv_shot_list);
        View tvSubtitle = findViewById(R.id.tv_subtitle);

        //数据显示
        if (null != luckyGodBean) {

            ViewGroup.MarginLayoutParams listLp = (ViewGroup.MarginLayoutParams) listLayout.getLayoutParams();
            if (mIsRicher) {
                String rewardCoinsStr = "";
                // Above 10,000 the amount is divided by 10,000 and shown with 万; exactly 10,000
                // still prints the plain number.
                if (luckyGodBean.coins > 1_0000) {
                    rewardCoinsStr = "返还您" + luckyGodBean.coins / 10_000 + "万星币";
                } else {
                    rewardCoinsStr = "返还您" + luckyGodBean.coins + "星币";
                }
                titleTv.setText(rewardCoinsStr);
                descTv.setText(R.string.lf_reward_list_10000);
                descTv.setVisibility(View.VISIBLE);
                // Zero coins overrides the texts above and clears mIsRicher before the list code
                // below reads it.
                if (luckyGodBean.coins == 0) {
                    titleTv.setText("您的星币已发完");
                    descTv.setVisibility(View.GONE);
                    mIsRicher = false;//屏蔽土豪图片
                }
            } else {
                titleTv.setText("幸运名单");
                descTv.setVisibility(View.GONE);
            }

            // Kept for no users, four or fewer, or full screen with more than four; only the
            // non-full-screen branch below swaps it.
            String bgImgUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01qzMCHZ1nCmPBRvKmi_!!6000000005054-2-tps-813-702.png";
            if ((null != luckyGodBean.userList) && (luckyGodBean.userList.size() > 0)) {
                listLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams dialogViewLp = dialogView.getLayoutParams();
                // Any non-empty list fixes the width at 271dp; the count decides the heights.
                dialogViewLp.width = Utils.DpToPx(271);

                if (luckyGodBean.userList.size() <= 4) {//人数少时

                    dialogViewLp.height = Utils.DpToPx(234);
                    listLp.height = Utils.DpToPx(48);

                } else if (luckyGodBean.userList.size() > 4 && !mIsFullScreen) {//人数多且非全屏时

                    // More than four users, not full screen: the dialog is 300dp tall with the
                    // richer background or 278dp with the plain one, and the list grows to 104dp
                    // either way.
                    if (mIsRicher) {//土豪图片

                        dialogViewLp.height = Utils.DpToPx(300);
                        bgImgUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01C7FTVV1ciPzfXAxBb_!!6000000003634-2-tps-813-900.png";

                    } else {//普通用户

                        dialogViewLp.height = Utils.DpToPx(278);
                        bgImgUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01AJUMzB1GIqKVcg168_!!6000000000600-2-tps-813-834.png";
                    }
                    listLp.height = Utils.DpToPx(104);
                }

                dialogView.setLayoutParams(dialogViewLp);
                listLayout.setLayoutParams(listLp);
                // Two columns, so five users take three rows.
                rvShotList.setLayoutManager(new GridLayoutManager(mContext, 2));
                rvShotList.setAdapter(new LuckyGodUserAdapter(mContext, luckyGodBean.userList, mIsRicher));
                if(mIsRicher) {
                    tvSubtitle.setVisibility(View.VISIBLE);
                }
            } else {//没有人时
                // The nobody text shows only if descTv is visible, which holds just for the richer
                // case with coins above 0; otherwise it stays gone.
                listLayout.setVisibility(View.GONE);
                descTv.setText(R.string.lf_nobody_reward);
            }

            ServiceLocator.getService(IImageFacotry.class).displayRect(bgImgUrl, bgImgIv);
        }

    }

    private void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // The window is added unfocusable so that taking focus on show does not reset the
        // immersive system UI; after fullScreenImmersive sets the flags on the decor view, the
        // flag is cleared so the dialog can take focus and input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Hides the status and navigation bars and lays content out behind them; IMMERSIVE_STICKY lets
     * a swipe show them briefly. Applied only from KitKat, the first level with that flag.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    /**
     * Must come before the first show().
     */
    public void setLuckyGodBean(LuckyGodBean luckyGodBean, boolean isFullScreen) {
        this.luckyGodBean = luckyGodBean;
        mIsFullScreen = isFullScreen;
    }

    /**
     * Builds a BroadcastMessage from the event's arguments only to read its play status; false
     * closes the dialog.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        if (!broadcastMessage.getPlayStatus()) {
            dismiss();
        }
    }

    /**
     * An invalid login token closes the dialog whatever it shows.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        dismiss();
    }


}
