/*
 * Shows a centred dialog listing the items won from a PK treasure box, with an animated box chosen
 * by name, a grid of items sized by how many there are, and a tip line partly recoloured. The
 * caller stores the item list and box name through setLotteryBoxInfo. onCreate then sets up the
 * window, binds the views and builds the grid in that order, since each step needs the one before.
 * The box animation is started by posting an event on EventBus. Dismissing, whether from the
 * button or a touch outside, empties the stored list.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.adapter.LotteryBoxAdapter2;
import com.youku.laifeng.module.room.livehouse.pk.bean.LotteryBox;
import com.youku.laifeng.module.roomwidgets.common.events.BattleEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * PK宝箱结果弹窗
 */

public class PkLotteryBoxDialog extends Dialog implements View.OnClickListener{
    /**
     * Held by reference rather than copied, so clearBoxInfo empties the very list the caller
     * passed in.
     */
    private List<LotteryBox> mLotteryBoxItems;
    private String mBoxName;
    private Button mKnowButton;
    private TextView mTipText;
    private AnimationImageView mLotteryBox;
    private LinearLayout mBoxBg;
    private LinearLayout mGvContainer;
    /**
     * Built in code by setGirdViewParams rather than taken from the layout, so it stays null until
     * setData reaches that step.
     */
    private GridView mGridView;
    private LotteryBoxAdapter2 lotteryBoxAdapter;
    private Context mContext;

    public PkLotteryBoxDialog(Context context) {
        super(context,R.style.LotteryBoxDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lf_pk_lottery_box);
        setDialogWindow(this);
        // initView must run before setData, which reads mTipText, mBoxBg and mGvContainer.
        initView();
        // Dialog.onCreate runs when the dialog is first shown, so setLotteryBoxInfo has to be
        // called before show for any items to appear.
        setData();
    }

    private void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initView() {
        mKnowButton = (Button) findViewById(R.id.btn_know) ;
        mKnowButton.setOnClickListener(this);
        mTipText = (TextView) findViewById(R.id.lottery_box_tip);
        mLotteryBox = (AnimationImageView) findViewById(R.id.lottery_box_iv);
        mBoxBg = (LinearLayout) findViewById(R.id.bg_lottery);
        mGvContainer = (LinearLayout) findViewById(R.id.gv_container);
    }

    private void setData(){
        // With no items nothing is built: the box animation, the grid and the tip colouring are
        // all skipped.
        if (mLotteryBoxItems == null || mLotteryBoxItems.isEmpty()){
            return;
        }

        setBoxBg(mBoxName);

        // This call creates mGridView, so it must come before setAdapter below.
        setGirdViewParams(mLotteryBoxItems.size());

        lotteryBoxAdapter = new LotteryBoxAdapter2(mContext,mLotteryBoxItems);
        mGridView.setAdapter(lotteryBoxAdapter);

        String strTip = mTipText.getText().toString();
        SpannableStringBuilder styledBuilder = new SpannableStringBuilder(strTip);
        // Characters at indices 11 to 14 of the layout's tip text turn white; the text must be at
        // least 15 characters long or setSpan throws IndexOutOfBoundsException.
        styledBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipText.setText(styledBuilder);
    }

    private void setBoxBg(String boxName){
        if (mLotteryBox == null){
            return;
        }

        // An empty name shares the first named box's animation id and the two other names each
        // have their own. Any other name starts no animation.
        if (TextUtils.isEmpty(boxName)){
            showBoxAnim("7914");
        }
        else if (boxName.equals("铜宝箱")){
            showBoxAnim("7914");
        }
        else if (boxName.equals("银宝箱")){
            showBoxAnim("7915");
        }
        else if (boxName.equals("金宝箱")){
            showBoxAnim("7916");
        }

    }

    private void showBoxAnim(String id) {
        if (null != mLotteryBox) {
            // The animation plays a single time; resetLoopBehavior is called after the count is
            // set and before the start event is posted.
            mLotteryBox.setLoopCount(1);
            mLotteryBox.resetLoopBehavior();
            // The animation is not started here: the view and id are posted for an EventBus
            // subscriber to play.
            EventBus.getDefault()
                    .post(new BattleEvents.AnimationStartEvent(mLotteryBox, id));
        }
    }

    private void setGirdViewParams(int size) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView = new GridView(mContext);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setCacheColorHint(0);

        // Four items use the tall background with a two-column grid. One to three items use the
        // short background with a single row of that many columns.
        if (size == 4) {
            FrameLayout.LayoutParams paramsBg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(333));
            paramsBg.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(118), UIUtil.dip2px(0), UIUtil.dip2px(0));
            mBoxBg.setLayoutParams(paramsBg);
            mBoxBg.setBackgroundResource(R.drawable.lf_bg_lottery_box_long);

            params.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(25), UIUtil.dip2px(0), UIUtil.dip2px(10));
            mGridView.setNumColumns(2);
            mGridView.setHorizontalSpacing(UIUtil.dip2px(27));
            mGridView.setVerticalSpacing(UIUtil.dip2px(10));
            mGridView.setPadding(UIUtil.dip2px(36), UIUtil.dip2px(0), UIUtil.dip2px(36), UIUtil.dip2px(0));
            mGvContainer.addView(mGridView, params);

        } else {
            FrameLayout.LayoutParams paramsBg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(283));
            paramsBg.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(118), UIUtil.dip2px(0), UIUtil.dip2px(0));
            mBoxBg.setLayoutParams(paramsBg);
            mBoxBg.setBackgroundResource(R.drawable.lf_bg_lottery_box_short);

            params.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(40), UIUtil.dip2px(0), UIUtil.dip2px(22));
            mGridView.setVerticalSpacing(UIUtil.dip2px(0));
            // A count of five or more matches no branch, so the grid is never added to the
            // container even though setData still gives it an adapter.
            if (size == 1) {
                mGridView.setNumColumns(1);
                mGridView.setHorizontalSpacing(UIUtil.dip2px(0));
                // Side padding and column spacing change with the column count: 89 dp padding for
                // one column, 40 dp padding with 24 dp spacing for two, and 16 dp padding with 5
                // dp spacing for three.
                mGridView.setPadding(UIUtil.dip2px(89), UIUtil.dip2px(0), UIUtil.dip2px(89), UIUtil.dip2px(0));
                mGvContainer.addView(mGridView, params);
            }
            if (size == 2) {
                mGridView.setNumColumns(2);
                mGridView.setHorizontalSpacing(UIUtil.dip2px(24));
                mGridView.setPadding(UIUtil.dip2px(40), UIUtil.dip2px(0), UIUtil.dip2px(40), UIUtil.dip2px(0));
                mGvContainer.addView(mGridView, params);
            }
            if (size == 3) {
                mGridView.setNumColumns(3);
                mGridView.setHorizontalSpacing(UIUtil.dip2px(5));
                mGridView.setPadding(UIUtil.dip2px(16), UIUtil.dip2px(0), UIUtil.dip2px(16), UIUtil.dip2px(0));
                mGvContainer.addView(mGridView, params);
            }
        }
    }

    public void setLotteryBoxInfo(List<LotteryBox> list,String boxName){
        mLotteryBoxItems = list;
        mBoxName = boxName;
    }

    public void clearBoxInfo(){
        if (mLotteryBoxItems != null && !mLotteryBoxItems.isEmpty()){
            // Empties the caller's own list; null and already-empty lists are left alone.
            mLotteryBoxItems.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the acknowledge button is registered with this listener.
        if (v.getId() == mKnowButton.getId()){
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The list is cleared in dismiss itself rather than only on the button, so a touch
        // outside, which cancels and then dismisses, clears it too.
        clearBoxInfo();
        super.dismiss();
    }
}
