/*
 * Shows a centred dialog with a treasure box animation and a grid of the items won, closed by one
 * button. Callers pass the item list and box name through setLotteryBoxInfo before the first show,
 * because onCreate builds the views and runs setData once. setData chooses the animation key from
 * the box name and sizes the grid and background from the item count. It then binds a
 * LotteryBoxAdapter and recolours part of the tip text. The animation itself is requested by
 * posting a ShowPkAniEvent on the default EventBus, and dismissing empties the stored item list.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.events.CommonEvents;
import com.youku.live.laifengcontainer.wkit.component.pk.adapter.LotteryBoxAdapter;
import com.youku.laifeng.module.room.livehouse.pk.bean.LotteryBox;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements the click listener itself so the single "know" button can close the dialog.
 */
public class PkLotteryBoxDialog extends Dialog implements View.OnClickListener {

    /**
     * Static hook checked at the top of each method in this class. When
     * AndroidInstantRuntime.support accepts it for that method's key, the call goes to
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private Button mKnowButton;
    private TextView mTipText;
    private AnimationImageView mLotteryBox;
    private GridView mGridView;
    private LotteryBoxAdapter mLotteryBoxAdapter;
    /**
     * Holds the same list object given to setLotteryBoxInfo, so clearBoxInfo on dismiss also
     * empties the caller's list.
     */
    private List<LotteryBox> mLotteryBoxItems;
    private LinearLayout mBoxBg;
    private LinearLayout mGvContainer;
    private String mBoxName;

    public PkLotteryBoxDialog(Context context) {
        super(context, R.style.LFContainerLotteryBoxDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40365")) {
            ipChange.ipc$dispatch("40365", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lfcontainer_pk_lottery_box);
        // Centres the dialog window; unlike the first-blood dialog, it keeps the width from the
        // style.
        setDialogWindow(this);
        initView();
        // setData needs initView first, because it uses mLotteryBox, mBoxBg, mGvContainer and
        // mTipText.
        setData();
    }

    private void setDialogWindow(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40368")) {
            ipChange.ipc$dispatch("40368", new Object[]{this, dialog});
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40370")) {
            ipChange.ipc$dispatch("40370", new Object[]{this});
            return;
        }
        mKnowButton = (Button) findViewById(R.id.btn_know);
        mKnowButton.setOnClickListener(this);
        mTipText = (TextView) findViewById(R.id.lottery_box_tip);
        mLotteryBox = (AnimationImageView) findViewById(R.id.lottery_box_iv);
        mBoxBg = (LinearLayout) findViewById(R.id.bg_lottery);
        mGvContainer = (LinearLayout) findViewById(R.id.gv_container);
    }

    private void setData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40372")) {
            ipChange.ipc$dispatch("40372", new Object[]{this});
            return;
        }
        // With no items, nothing further happens: no animation, no grid and no recoloured tip.
        if (mLotteryBoxItems == null || mLotteryBoxItems.isEmpty()) return;
        setBoxBg(mBoxName);
        // This must come before the adapter lines, because setGirdViewParams is what creates
        // mGridView.
        setGirdViewParams(mLotteryBoxItems.size());
        mLotteryBoxAdapter = new LotteryBoxAdapter(mContext, mLotteryBoxItems);
        mGridView.setAdapter(mLotteryBoxAdapter);
        String content = mTipText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Recolours characters 11 to 14 (end index 15 is exclusive) of the layout's tip text
        // white. The tip text must be at least 15 characters long, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipText.setText(style);

    }

    private void setBoxBg(String boxName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40373")) {
            ipChange.ipc$dispatch("40373", new Object[]{this, boxName});
            return;
        }
        if (mLotteryBox == null) {
            return;
        }
        // An empty or null name falls back to the same animation key as the first named box. A
        // name matching none of the three leaves the box without animation.
        if (TextUtils.isEmpty(boxName)) {
            showBoxAnim("7914");
            return;
        }
        if (boxName.equals("铜宝箱")) {
            showBoxAnim("7914");
        } else if (boxName.equals("银宝箱")) {
            showBoxAnim(("7915"));
        } else if (boxName.equals("金宝箱")) {
            showBoxAnim(("7916"));
        }
    }

    private void showBoxAnim(String resUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40375")) {
            ipChange.ipc$dispatch("40375", new Object[]{this, resUrl});
            return;
        }
        if (mLotteryBox != null) {
            // Sets a single loop and resets the loop state before the request, so the box
            // animation plays once each time the dialog is built.
            mLotteryBox.setLoopCount(1);
            mLotteryBox.resetLoopBehavior();
            // Passes the image view and the resource key to whichever subscriber plays PK
            // animations; this dialog does not load the animation itself.
            EventBus.getDefault().post(new CommonEvents.ShowPkAniEvent(mLotteryBox, resUrl));
        }
    }

    /**
     * Builds a fresh GridView and adds it to mGvContainer. Four items give a 2x2 grid over a 333dp
     * background. One to three items give a single row with that many columns over a 283dp
     * background. The background's top margin is 118dp in both cases.
     */
    private void setGirdViewParams(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40377")) {
            ipChange.ipc$dispatch("40377", new Object[]{this, size});
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGridView = new GridView(mContext);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setHorizontalScrollBarEnabled(false);
        // A cache colour hint of 0 is transparent, so scrolling does not draw a solid backing
        // colour behind the items.
        mGridView.setCacheColorHint(0);
        if (size == 4) {
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(333));
            bgParams.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(118), UIUtil.dip2px(0), UIUtil.dip2px(0));
            mBoxBg.setLayoutParams(bgParams);

            // Loads the taller background image for the four-item layout. On success it replaces
            // mBoxBg's background; on failure, or with a null drawable, the layout's own
            // background stays.
            ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback("https://static.example/tfs/TB1hZ4sEAY2gK0jSZFgXXc5OFXa-510-666.png", new IImageCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(BitmapDrawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40388")) {
                        ipChange.ipc$dispatch("40388", new Object[]{this, drawable});
                        return;
                    }
                    if (drawable != null) {
                        mBoxBg.setBackground(drawable);
                    }
                }

                @Override
                public void onFail() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40391")) {
                        ipChange.ipc$dispatch("40391", new Object[]{this});
                    }
                }
            });
            // The four-item grid sits 25dp below the box and 10dp above the button, with 27dp
            // between its two columns.
            params.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(25), UIUtil.dip2px(0), UIUtil.dip2px(10));
            mGridView.setNumColumns(2);
            mGridView.setHorizontalSpacing(UIUtil.dip2px(27));
            mGridView.setVerticalSpacing(UIUtil.dip2px(10));
            mGridView.setPadding(UIUtil.dip2px(36), UIUtil.dip2px(0), UIUtil.dip2px(36), UIUtil.dip2px(0));
            mGvContainer.addView(mGridView, params);
        } else {
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(283));
            bgParams.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(118), UIUtil.dip2px(0), UIUtil.dip2px(0));
            mBoxBg.setLayoutParams(bgParams);


            // Loads the shorter background image for the one-to-three-item layouts; the null check
            // and failure handling match the four-item branch.
            ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback("https://static.example/tfs/TB1mmVhEuL2gK0jSZPhXXahvXXa-510-566.png", new IImageCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(BitmapDrawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40347")) {
                        ipChange.ipc$dispatch("40347", new Object[]{this, drawable});
                        return;
                    }
                    if (drawable != null) {
                        mBoxBg.setBackground(drawable);
                    }
                }

                @Override
                public void onFail() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40350")) {
                        ipChange.ipc$dispatch("40350", new Object[]{this});
                    }
                }
            });
            // The single-row layouts share a 40dp top margin, a 22dp bottom margin and no vertical
            // spacing, because there is only one row.
            params.setMargins(UIUtil.dip2px(0), UIUtil.dip2px(40), UIUtil.dip2px(0), UIUtil.dip2px(22));
            mGridView.setVerticalSpacing(UIUtil.dip2px(0));
            if (size == 1) {
                mGridView.setNumColumns(1);
                mGridView.setHorizontalSpacing(UIUtil.dip2px(0));
                // A single item is centred by padding the grid 89dp on each side.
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
                // Three items need tight spacing: 5dp between columns and 16dp of side padding.
                mGridView.setPadding(UIUtil.dip2px(16), UIUtil.dip2px(0), UIUtil.dip2px(16), UIUtil.dip2px(0));
                mGvContainer.addView(mGridView, params);
            }
        }
    }

    /**
     * Only stores the reference and the name; nothing is drawn until onCreate runs setData.
     */
    public void setLotteryBoxInfo(List<LotteryBox> boxInfos, String boxName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40378")) {
            ipChange.ipc$dispatch("40378", new Object[]{this, boxInfos, boxName});
            return;
        }
        mLotteryBoxItems = boxInfos;
        mBoxName = boxName;
    }

    public void clearBoxInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40380")) {
            ipChange.ipc$dispatch("40380", new Object[]{this});
            return;
        }
        // Clears the list in place instead of dropping the reference, so the list object shared
        // with the caller ends up empty.
        if (mLotteryBoxItems != null && !mLotteryBoxItems.isEmpty()) {
            mLotteryBoxItems.clear();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40381")) {
            ipChange.ipc$dispatch("40381", new Object[]{this, v});
            return;
        }
        // Compares view ids, so only the "know" button closes the dialog.
        if (v.getId() == mKnowButton.getId()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40382")) {
            ipChange.ipc$dispatch("40382", new Object[]{this});
            return;
        }
        // The item list is cleared before the window closes, whether the dialog is dismissed by
        // the button or by the caller.
        clearBoxInfo();
        super.dismiss();
    }
}
