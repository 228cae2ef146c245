/*
 * Shows hot-word labels in a paged grid, alongside a buy-VIP banner and a bottom banner, with
 * sizes fixed by the screen orientation when the panel is built. setPanelDatas sets the background
 * colour and banner images and decides from vipLevel which banner shows. It then marks the label
 * whose content matches the remembered selection and hands the list to the grid. Tapping a label
 * toggles that selection, which is held in static fields so it survives across panel instances
 * until the user id changes, and getSelectedUrl reads it back. While the VIP banner shows, label
 * taps go to the OnVipBannerListener instead, and taps and banner exposure are reported to the
 * user tracker with the spm map.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.CommonAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.GiftBaseView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.HotwordPanelAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.HotwordPanelView;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.dsl.usertrack.IUserTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HotwordPanel extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "HotwordPanel";
    private ImageView mBottomBannerView;
    private View mInnerView;
    /**
     * Label chosen by the latest tap, or null after the same label is tapped again; only the
     * static content string below is read elsewhere.
     */
    private HotwordLabel mSelectedPropInfoBean;
    private TextView mTitleTv;
    private View mVipBannerContainer;
    private ImageView mVipBannerView;
    private OnVipBannerListener onVipBannerClick;
    private GiftBaseView propPageView;
    // Selection is kept across panel instances and reset when the logged-in user changes
    private static String mLastUid = "-1";
    /**
     * Content of the selected label, shared by every instance; an empty string means nothing is
     * selected, and it stays null until a tap or setPanelDatas first assigns it.
     */
    private static String mLastSelectedUrl;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Tracking parameters; each tracking call overwrites the "spm" key and label taps also write
     * "medal", so after setSpmArgs these writes land in the caller's map.
     */
    private Map<String, String> mSpmArgs = new HashMap();
    /**
     * True when vipLevel is zero or less; it decides whether a label tap selects the label or acts
     * as a banner tap.
     */
    private boolean isShowBanner = false;
    private View mRootView;

    public HotwordPanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HotwordPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotwordPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout and sizes the inner area and grid once from the current orientation, so
     * those sizes stay fixed for the panel's life.
     */
    private void initView(Context context) {
        // When a runtime replacement is registered for this method id, the call is handed to it
        // and the local body is skipped; the same check opens every method here.
        if (AndroidInstantRuntime.support($ipChange, "48152")) {
            $ipChange.ipc$dispatch("48152", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.dago_pgc_hotword_panel, this);
        this.mRootView = findViewById(R.id.rootView);
        this.mInnerView = findViewById(R.id.innerView);
        this.propPageView = (HotwordPanelView) findViewById(R.id.id_prop_pager_panel);
        this.mTitleTv = (TextView) findViewById(R.id.titleTv);
        this.mVipBannerView = (ImageView) findViewById(R.id.vipBannerView);
        this.mBottomBannerView = (ImageView) findViewById(R.id.bottomBannerView);
        // Orientation comes from the application's resources, not from the context passed in.
        this.mOrientation = AppContextUtils.getApp().getResources().getConfiguration().orientation;
        LayoutParams bannerViewlp = (LayoutParams) this.mVipBannerView.getLayoutParams();
        this.mRootView.getLayoutParams();
        LayoutParams innerLayoutParams = (LayoutParams) this.mInnerView.getLayoutParams();
        LayoutParams titlelp = (LayoutParams) this.mTitleTv.getLayoutParams();
        MyLog.i("liulei-hot", "pannel mOrientation = " + this.mOrientation);
        // Portrait gives a 3 by 3 grid, 9 labels per page, in a 341 by 127 dp area; landscape
        // gives 2 rows by 5 columns, 10 per page, in 566 by 85 dp.
        if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerViewlp.bottomMargin = UIUtil.dip2px(36);
            innerLayoutParams.height = UIUtil.dip2px(127);
            innerLayoutParams.width = UIUtil.dip2px(341);
            innerLayoutParams.topMargin = UIUtil.dip2px(60);
            titlelp.topMargin = UIUtil.dip2px(17);
            this.propPageView.setRowNum(3);
            this.propPageView.setColumnsNum(3);
        } else {
            bannerViewlp.bottomMargin = UIUtil.dip2px(13);
            innerLayoutParams.height = UIUtil.dip2px(85);
            innerLayoutParams.width = UIUtil.dip2px(566);
            innerLayoutParams.topMargin = UIUtil.dip2px(53);
            titlelp.topMargin = UIUtil.dip2px(12);
            this.propPageView.setRowNum(2);
            this.propPageView.setColumnsNum(5);
        }
        // The layout params were changed in place, so they are set back to make each view lay out
        // again.
        this.mVipBannerView.setLayoutParams(bannerViewlp);
        this.mInnerView.setLayoutParams(innerLayoutParams);
        this.mTitleTv.setLayoutParams(titlelp);
        this.mVipBannerView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "48066")) {
                    $ipChange.ipc$dispatch("48066", new Object[]{this, v});
                    return;
                }
                if (HotwordPanel.this.onVipBannerClick != null) {
                    HotwordPanel.this.onVipBannerClick.onVipBannerClick();
                }
                HotwordPanel.this.mSpmArgs.put("spm", "a2h08.8176999.board.buyingmembers");
                Dsl.getService(IUserTracker.class).track4Click("page_youkulive", "board_buyingmembers", HotwordPanel.this.mSpmArgs);
            }
        });
        this.propPageView.setItemClickInterface(new GiftBaseView.OnItemClickInterface() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView parent, View view, int category, int position, long id, CommonAdapter adapter) {
                if (AndroidInstantRuntime.support($ipChange, "47895")) {
                    $ipChange.ipc$dispatch("47895", new Object[]{this, parent, view, Integer.valueOf(category), Integer.valueOf(position), Long.valueOf(id), adapter});
                } else if (HotwordPanel.this.isShowBanner) {
                    if (HotwordPanel.this.onVipBannerClick != null) {
                        HotwordPanel.this.onVipBannerClick.onVipBannerClick();
                    }
                } else {
                    HotwordLabel bean = (HotwordLabel) adapter.getItem(position);
                    if (bean == null) {
                        return;
                    }
                    // Tapping the selected label again clears it; e.g. with "abc" selected,
                    // tapping "abc" leaves "", while tapping "xyz" unselects "abc" everywhere,
                    // selects "xyz" and stores it.
                    if (!TextUtils.isEmpty(HotwordPanel.mLastSelectedUrl) && TextUtils.equals(HotwordPanel.mLastSelectedUrl, bean.content)) {
                        HotwordPanel.this.mSelectedPropInfoBean = null;
                        HashMap allAdapterGV = HotwordPanel.this.propPageView.mCategoryAllAdapterGV;
                        // The map pairs each category adapter with its GridView, so the old
                        // selection is cleared on every page, not only the tapped one.
                        for (HotwordPanelAdapter categoryAdapter : (Set<HotwordPanelAdapter>) allAdapterGV.keySet()) {
                            categoryAdapter.unSelected((GridView) allAdapterGV.get(categoryAdapter), HotwordPanel.mLastSelectedUrl);
                        }
                        HotwordPanel.mLastSelectedUrl = "";
                    } else {
                        HotwordPanel.this.mSelectedPropInfoBean = (HotwordLabel) adapter.getItem(position);
                        HashMap allAdapterGV = HotwordPanel.this.propPageView.mCategoryAllAdapterGV;
                        for (HotwordPanelAdapter categoryAdapter : (Set<HotwordPanelAdapter>) allAdapterGV.keySet()) {
                            categoryAdapter.unSelected((GridView) allAdapterGV.get(categoryAdapter), HotwordPanel.mLastSelectedUrl);
                        }
                        ((HotwordPanelAdapter) adapter).selected(parent, position);
                        if (HotwordPanel.this.mSelectedPropInfoBean != null) {
                            HotwordPanel.mLastSelectedUrl = HotwordPanel.this.mSelectedPropInfoBean.content;
                        }
                    }
                    // The medal value is the selection after the tap, so it is an empty string
                    // after a deselect.
                    HotwordPanel.this.mSpmArgs.put("medal", HotwordPanel.mLastSelectedUrl);
                    HotwordPanel.this.mSpmArgs.put("spm", "a2h08.8176999.board.medalmore");
                    Dsl.getService(IUserTracker.class).track4Click("page_youkulive", "board_medalmore", HotwordPanel.this.mSpmArgs);
                }
            }

            @Override
            public void onChildPageChangeListener(int page, List list) {
                if (AndroidInstantRuntime.support($ipChange, "47989")) {
                    $ipChange.ipc$dispatch("47989", new Object[]{this, Integer.valueOf(page), list});
                }
            }
        });
    }

    /**
     * bgColor comes without the leading '#', e.g. "FF3366" becomes "#FF3366"; Color.parseColor
     * throws IllegalArgumentException on a malformed value.
     */
    public void setPanelDatas(String vipBannerUrl, String title, int vipLevel, String bgColor, String targetUser, List<HotwordLabel> list, String bottomBannerUrl, String vipIconSelected) {
        if (AndroidInstantRuntime.support($ipChange, "48167")) {
            $ipChange.ipc$dispatch("48167", new Object[]{this, vipBannerUrl, title, Integer.valueOf(vipLevel), bgColor, targetUser, list, bottomBannerUrl, vipIconSelected});
            return;
        }
        if (!(this.mRootView == null || TextUtils.isEmpty(bgColor))) {
            this.mRootView.setBackgroundColor(Color.parseColor("#" + bgColor));
        }
        if (!(this.mVipBannerView == null || TextUtils.isEmpty(vipBannerUrl))) {
            MyLog.i(TAG, "buyVipBanner: " + vipBannerUrl);
            DagoImageLoader.getInstance().showDefault(UIUtil.getContext(), vipBannerUrl, this.mVipBannerView);
        }
        if (!(this.mBottomBannerView == null || TextUtils.isEmpty(bottomBannerUrl))) {
            DagoImageLoader.getInstance().showDefault(UIUtil.getContext(), bottomBannerUrl, this.mBottomBannerView);
        }
        // Banner state is settled first, so isShowBanner is current before the new labels can be
        // tapped.
        showBanner(vipLevel);
        String uid = Dsl.getService(IUser.class).getId();
        // A different user id wipes the shared selection; mLastUid starts as "-1" so the first
        // call compares against that.
        if (!TextUtils.equals(mLastUid, uid)) {
            mLastSelectedUrl = "";
            mLastUid = Dsl.getService(IUser.class).getId();
        }
        // A null or empty list leaves the grid's data and VIP icon as they were.
        if (list != null && !list.isEmpty()) {
            for (HotwordLabel element : list) {
                if (element != null) {
                    // Every label's checked flag is recomputed, so flags left over from an earlier
                    // call are cleared.
                    if (element.content.equals(mLastSelectedUrl)) {
                        element.isChecked = true;
                    } else {
                        element.isChecked = false;
                    }
                }
            }
            if (this.propPageView != null) {
                GiftBaseView giftBaseView = this.propPageView;
                // The selected VIP icon is passed on only when the grid is a HotwordPanelView.
                if (giftBaseView instanceof HotwordPanelView) {
                    ((HotwordPanelView) giftBaseView).setVipIconSelected(vipIconSelected);
                }
                this.propPageView.setData(list);
            }
        }
    }

    /**
     * A vipLevel of zero or less shows the VIP banner and hides the bottom one; otherwise the VIP
     * banner hides and the bottom banner shows only in portrait, e.g. level 2 in landscape hides
     * both.
     */
    private void showBanner(int vipLevel) {
        if (!AndroidInstantRuntime.support($ipChange, "48240")) {
            this.isShowBanner = vipLevel <= 0;
            MyLog.i(TAG, "showBanner: " + this.isShowBanner + ", vipLevel: " + vipLevel);
            if (this.isShowBanner) {
                if (this.mVipBannerView != null) {
                    this.mVipBannerView.setVisibility(View.VISIBLE);
                    MyLog.i(TAG, "mVipBannerView: VISIBLE");
                }
                this.mBottomBannerView.setVisibility(View.GONE);
                return;
            }
            if (this.mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                this.mBottomBannerView.setVisibility(View.VISIBLE);
            } else {
                this.mBottomBannerView.setVisibility(View.GONE);
            }
            if (this.mVipBannerView != null) {
                this.mVipBannerView.setVisibility(View.GONE);
                MyLog.i(TAG, "mVipBannerView: GONE");
            }
        } else {
            $ipChange.ipc$dispatch("48240", new Object[]{this, Integer.valueOf(vipLevel)});
        }
    }

    /**
     * Becoming VISIBLE (0) while the VIP banner shows records an exposure, once for each such
     * call.
     */
    @Override
    public void setVisibility(int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "48374")) {
            $ipChange.ipc$dispatch("48374", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.setVisibility(visibility);
        if (visibility == 0 && this.mVipBannerView != null && this.mVipBannerView.getVisibility() == View.VISIBLE) {
            MyLog.i(TAG, "track4Show: a2h08.8176999.board.buyingmembers");
            this.mSpmArgs.put("spm", "a2h08.8176999.board.buyingmembers");
            Dsl.getService(IUserTracker.class).track4Show("page_youkulive", "board_buyingmembers", this.mSpmArgs);
        }
    }

    public void setPaddingOffset(int paddingOffset) {
        if (AndroidInstantRuntime.support($ipChange, "48401")) {
            $ipChange.ipc$dispatch("48401", new Object[]{this, Integer.valueOf(paddingOffset)});
        } else if (this.mInnerView != null) {
            // Same padding on left and right, none on top and bottom.
            this.mInnerView.setPadding(paddingOffset, 0, paddingOffset, 0);
        }
    }

    /**
     * Returns the static selection shared by all panels, an empty string after a deselect or user
     * change.
     */
    public String getSelectedUrl() {
        if (AndroidInstantRuntime.support($ipChange, "48419")) {
            return (String) $ipChange.ipc$dispatch("48419", new Object[]{this});
        }
        return mLastSelectedUrl;
    }

    public void setOnVipBannerClick(OnVipBannerListener InClick) {
        if (AndroidInstantRuntime.support($ipChange, "48437")) {
            $ipChange.ipc$dispatch("48437", new Object[]{this, InClick});
        } else {
            this.onVipBannerClick = InClick;
        }
    }

    public void setSpmArgs(Map<String, String> spmArgs) {
        if (AndroidInstantRuntime.support($ipChange, "48450")) {
            $ipChange.ipc$dispatch("48450", new Object[]{this, spmArgs});
        } else {
            this.mSpmArgs = spmArgs;
        }
    }

    /**
     * Re-runs the banner visibility rules without reloading labels or images.
     */
    public void setVipLevel(int vipLevel) {
        if (AndroidInstantRuntime.support($ipChange, "48457")) {
            $ipChange.ipc$dispatch("48457", new Object[]{this, Integer.valueOf(vipLevel)});
        } else {
            showBanner(vipLevel);
        }
    }
}
