package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentazo.network.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.fanswall.fansWallShow.adapter.GuidePagerAdapter;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.fanswall.fansWallShow.util.SignListener;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 粉丝墙首页指引类
 */
public class FanWallListViewGuide extends RelativeLayout implements View.OnClickListener {

    private View rootView;

    private AutoScrollViewPager bannerView;

    private LinearLayout closeView;

    private List<View> pageViews = new ArrayList<View>();

    Context context;

    int currentPage = 0;

    List<View> dotViews = new ArrayList<View>();

    Button stepButton;

    private TextView countView, scanCountView, timeView, preView, endView, notStartView, endView2;
    private String anchorId = "";
    private String currentUserId;

    private Button signButton;

    private ImageView anchorImageView;


    ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    public FanWallListViewGuide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public FanWallListViewGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FanWallListViewGuide(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void bindGuideInfo(final String jsonString, GuideInfoObject guideInfoObject) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject responseJObj = jsonObject.optJSONObject("response");
            JSONObject dataJObj = responseJObj.optJSONObject("data");
            JSONObject anchorJObj = dataJObj.optJSONObject("anchor");
            String enterRank = SponsorHelper2.formatCount(guideInfoObject.getEnterRank());
            countView.setText(enterRank);
            long mills = guideInfoObject.getFirstShow();
            if (mills == 0) {
                preView.setText("");
                timeView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            } else {
                String time = SponsorHelper2.formatTime(mills);
                timeView.setText(time);
            }
            long scanNum = guideInfoObject.getScanNum();
            if (scanNum < 5) {
                notStartView.setText("还没有正式开播");
                scanCountView.setVisibility(View.GONE);
                endView2.setVisibility(View.GONE);
            } else {
                String scanNumStr = SponsorHelper2.formatCount(scanNum);
                scanCountView.setText(scanNumStr);
            }
            String headUrl = anchorJObj.optString("faceUrl", "");
            ImageLoader.getInstance().displayImage(headUrl, anchorImageView, LiveBaseApplication.getInstance().getUserFaceOptions(), null);
            // 已经签到
            int signRank = dataJObj.optInt("checkRank", 0);
            if (signRank != 0) {
                signButton.setText("");
                signButton.setEnabled(false);
                signButton.setTextColor(context.getResources().getColor(ColorIds.color_414141));
                signButton.setBackgroundResource(DrawableIds.fans_wall_sign_btn_dis_enable);
            } else {
                signButton.setText("");
                signButton.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(
                LayoutIds.fanwalllistviewguidelayout, FanWallListViewGuide.this, true);
        bannerView = (AutoScrollViewPager) rootView.findViewById(IdRes.bannerView);
        closeView = (LinearLayout) this.findViewById(IdRes.close_id);
        stepButton = (Button) this.findViewById(IdRes.btn_step);
        stepButton.setOnClickListener(this);

        dotViews.add(this.findViewById(IdRes.v_dot0));
        dotViews.add(this.findViewById(IdRes.v_dot1));
        dotViews.add(this.findViewById(IdRes.v_dot2));

        // 填充ViewPager的数据适配器
        LayoutInflater inflater = LayoutInflater.from(context);
        View guideLayout1 = inflater.inflate(LayoutIds.fanwalllistviewguidelayout_item1, null, false);
        View guideLayout2 = inflater.inflate(LayoutIds.fanwalllistviewguidelayout_item2, null, false);
        View guideLayout3 = inflater.inflate(LayoutIds.fanwalllistviewguidelayout_item3, null, false);
        countView = (TextView) guideLayout1.findViewById(IdRes.count);

        scanCountView = (TextView) guideLayout2.findViewById(IdRes.count);
        timeView = (TextView) guideLayout2.findViewById(IdRes.time);
        preView = (TextView) guideLayout2.findViewById(IdRes.pre);
        endView = (TextView) guideLayout2.findViewById(IdRes.end);
        notStartView = (TextView) guideLayout2.findViewById(IdRes.pre2);
        endView2 = (TextView) guideLayout2.findViewById(IdRes.end2);

        signButton = (Button) guideLayout3.findViewById(IdRes.btn_sign);
        signButton.setOnClickListener(this);
        anchorImageView = (ImageView) guideLayout3.findViewById(IdRes.imageView_ancher_id);

        pageViews.add(guideLayout1);
        pageViews.add(guideLayout2);
        pageViews.add(guideLayout3);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(context, pageViews);
        bannerView.setAdapter(pagerAdapter);
        closeView.setOnClickListener(this);
        bannerView.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == closeView.getId()) {
            MobclickAgent.onEvent(context, "fanswall_guide_closed");
            dismissGuide();
        } else if (v.getId() == signButton.getId()) {
            if (!NetworkUtils.isNetworkAvailable(context)) { // 网络不可用，登录跳转
                LoginNavigator.navigateToLogin(context, "");
            } else {
                if (RoleIconUtil.hasRole(RoleManager.getInstance().getUserId(), RoleIconUtil.roleAdmin) || anchorId.equals(currentUserId)) { // 主播、管理员
                    MobclickAgent.onEvent(context, "fanswall_sign_finish");
                    new FansWallSignUtil(context).requestSign(getAnchorId(), signCallback);
                } else { // 其他用户
                    FansWallLoader fansWallLoader = new FansWallLoader(context, getAnchorId(), new GuideRoleLoadListener(this));
                    fansWallLoader.load();
                }
            }
        } else if (v.getId() == stepButton.getId()) {
            MobclickAgent.onEvent(context, "fanswall_guide_closed");
            dismissGuide();
        }
    }

    SignListener signCallback = new GuideSignListener(this);

    private void dismissGuide() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        this.startAnimation(animation);
        animation.setAnimationListener(new GuideFadeOutListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bannerView = null;

    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
