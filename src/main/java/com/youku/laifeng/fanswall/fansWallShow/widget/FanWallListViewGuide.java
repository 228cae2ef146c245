/*
 * Shows a three-page guide on a fan wall. The pages are a swipeable pager with dots, holding the
 * user's entry rank, the anchor's first-show time and view count, and a sign-in button. initViews
 * inflates everything once and binds the page views to fields. bindGuideInfo later fills them from
 * a JSON reply and a GuideInfoObject. The close and step controls fade the guide out. The sign
 * button runs a role check, then an optional follow dialog, then the sign-in request.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.lobby.widgets.AutoScrollViewPager;
import com.youku.crazytogether.app.modules.ugc.utils.EnterDynamicPreGetRoleRightUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.event.AttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SingInEvent;
import com.youku.laifeng.fanswall.fansWallShow.adapter.GuidePagerAdapter;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SaveRoleAndRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SignListener;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.ugc.util.FanWallShowUtil;

import de.greenrobot.event.EventBus;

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

    /**
     * Holds the three page views in pager order; this list is handed to the adapter.
     */
    private List<View> pageViews = new ArrayList<View>();

    Context context;

    /**
     * Index of the page selected last, written by GuidePageChangeListener.
     */
    int currentPage = 0;

    /**
     * One dot per page, with index matching pageViews, so selecting page i marks dot i.
     */
    List<View> dotViews = new ArrayList<View>();

    Button stepButton;

    private TextView countView, scanCountView, timeView, preView, endView, notStartView, endView2;
    /**
     * Starts as an empty string rather than null, so the equals check in onClick does not throw
     * before setAnchorId is called.
     */
    private String anchorId = "";
    /**
     * Stays null until setCurrentUserId is called. Until then, the anchor comparison in onClick is
     * false.
     */
    private String currentUserId;

    private Button signButton;

    private ImageView anchorImageView;


    /**
     * Field initializers run before the constructor body, so this listener and signCallback
     * already exist when initViews and onClick use them.
     */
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

    /**
     * Takes the anchor face URL and the sign rank from response.data in the JSON. The entry rank,
     * first-show time and view count come from guideInfoObject. If parsing the string throws, the
     * error is printed and no view is updated.
     */
    public void bindGuideInfo(final String jsonString, GuideInfoObject guideInfoObject) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject responseJObj = jsonObject.optJSONObject("response");
            JSONObject dataJObj = responseJObj.optJSONObject("data");
            JSONObject anchorJObj = dataJObj.optJSONObject("anchor");
            String enterRank = FanWallShowUtil.getFormat(guideInfoObject.getEnterRank());
            countView.setText(enterRank);
            long mills = guideInfoObject.getFirstShow();
            // A first-show time of 0 means none is known. The prefix text is blanked, and the time
            // and its suffix are hidden.
            if (mills == 0) {
                preView.setText("");
                timeView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            } else {
                String time = FanWallShowUtil.formatLongDateTime(mills);
                timeView.setText(time);
            }
            long scanNum = guideInfoObject.getScanNum();
            // Below 5 views, the count line is replaced by a not-yet-started message; from 5
            // upward, the formatted count is shown.
            if (scanNum < 5) {
                notStartView.setText("还没有正式开播");
                scanCountView.setVisibility(View.GONE);
                endView2.setVisibility(View.GONE);
            } else {
                String scanNumStr = FanWallShowUtil.getFormat(scanNum);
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
        // Because attachToRoot is true, inflate returns this layout itself, so the findViewById
        // calls on this search the same children.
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
        // Each page is inflated without a parent, and its views are looked up right away, so the
        // fields are set before any page is shown.
        View guideLayout1 = inflater.inflate(LayoutIds.fanwalllistviewguidelayout_item1, null, false);
        View guideLayout2 = inflater.inflate(LayoutIds.fanwalllistviewguidelayout_item2, null, false);
        View guideLayout3 = inflater.inflate(LayoutIds.fanwalllistviewguidelayout_item3, null, false);
        // The first and second pages both have a view with the count id; each lookup is scoped to
        // its own page.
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

        // Views are matched by id. Close and step both log the same event and fade the guide out.
        if (v.getId() == closeView.getId()) {
            MobclickAgent.onEvent(context, "fanswall_guide_closed");
            dismissGuide();
        } else if (v.getId() == signButton.getId()) {
            // Without a network connection, the tap goes to login instead of signing in.
            if (!NetWorkUtil.isNetworkConnected(context)) { // 网络不可用，登录跳转
                LoginRegisterUtils.login();
            } else {
                // Super admins, and the anchor on their own wall, sign in at once. Anyone else
                // first has their role fetched, and GuideRoleLoadListener decides what happens
                // next.
                if (RoleAndAuthorityUtil.getInstance().haveRole(SaveRoleAndRightUtil.getInstance().getRole(), RoleAndAuthorityUtil.role_super_admin) || anchorId.equals(currentUserId)) { // 主播、管理员
                    MobclickAgent.onEvent(context, "fanswall_sign_finish");
                    new FansWallSignUtil(context).requestSign(getAnchorId(), signCallback);
                } else { // 其他用户
                    new EnterDynamicPreGetRoleRightUtil().request(getAnchorId(), new GuideRoleLoadListener(this));
                }
            }
        } else if (v.getId() == stepButton.getId()) {
            MobclickAgent.onEvent(context, "fanswall_guide_closed");
            dismissGuide();
        }
    }

    SignListener signCallback = new GuideSignListener(this);

    private void dismissGuide() {
        // Fades from fully opaque to fully transparent over 400 ms at a constant rate.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        this.startAnimation(animation);
        // When the fade ends, GuideFadeOutListener sets the guide to GONE.
        animation.setAnimationListener(new GuideFadeOutListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pager reference once the view is detached.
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

    /** The dot under the page shown is the selected one. */
    static class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private final FanWallListViewGuide guide;

        GuidePageChangeListener(FanWallListViewGuide guide) {
            this.guide = guide;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            guide.currentPage = position;
            // Every dot has its selected state set, so only the dot at the new position stays
            // selected.
            for (int i = 0; i < guide.dotViews.size(); i++) {
                guide.dotViews.get(i).setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** A sign-in done from the guide turns its key off, as for a user who signed in already, and tells the wall. */
    static class GuideSignListener implements FansWallSignUtil.FansWallSignlistener {
        private final FanWallListViewGuide guide;

        GuideSignListener(FanWallListViewGuide guide) {
            this.guide = guide;
        }

        @Override
        public void onDataSuccess(JSONObject jsonObject) {
            guide.signButton.setEnabled(false);
            guide.signButton.setTextColor(guide.context.getResources().getColor(ColorIds.color_414141));
            guide.signButton.setBackgroundResource(DrawableIds.fans_wall_sign_btn_dis_enable);
            // The JSON reply is wrapped in a FansWallSignInObject and posted on the default
            // EventBus.
            EventBus.getDefault().post(new SingInEvent(new FansWallSignInObject(jsonObject)));
        }
    }

    /** The user's role on the wall, asked before a sign-in: a fan signs in, others are asked to follow first. */
    static class GuideRoleLoadListener implements EnterDynamicPreGetRoleRightUtil.RoleRightListener {
        private final FanWallListViewGuide guide;

        GuideRoleLoadListener(FanWallListViewGuide guide) {
            this.guide = guide;
        }

        @Override
        public void onRoleRight(int role, int right) {
            // The fetched role and right are stored first, so a later tap's admin check in onClick
            // reads the new role.
            SaveRoleAndRightUtil.getInstance().setRole(role);
            SaveRoleAndRightUtil.getInstance().setRight(right);
            if (RoleAndAuthorityUtil.getInstance().haveRole(role, RoleAndAuthorityUtil.role_fans)) {
                new FansWallSignUtil(guide.context).requestSign(guide.getAnchorId(), guide.signCallback);
            } else {
                // A non-fan is shown the follow dialog. On success, the sign-in is requested, an
                // AttentionEvent is posted, and the new role and right are stored. A failure does
                // nothing.
                new AttentionDialogAndGetNewRoleRightUtil(guide.context, guide.getAnchorId(), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                    @Override
                    public void getRoleRightSuccessed(int role, int right) {
                        new FansWallSignUtil(guide.context).requestSign(guide.getAnchorId(), guide.signCallback);
                        EventBus.getDefault().post(new AttentionEvent());
                        SaveRoleAndRightUtil.getInstance().setRole(role);
                        SaveRoleAndRightUtil.getInstance().setRight(right);
                    }

                    @Override
                    public void failed() {
                    }
                }).show();
            }
        }

        @Override
        public void onGetFailed(int code) {
        }
    }

    /** The guide leaves the list once it has faded out. */
    static class GuideFadeOutListener implements Animation.AnimationListener {
        private final FanWallListViewGuide guide;

        GuideFadeOutListener(FanWallListViewGuide guide) {
            this.guide = guide;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE rather than INVISIBLE, so the guide no longer takes up layout space.
            guide.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
