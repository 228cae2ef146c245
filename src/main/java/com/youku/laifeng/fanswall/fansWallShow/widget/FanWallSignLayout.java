/*
 * Renders a fan-wall sign-in card from a FansWallSignInObject and lets the viewer sign in from it.
 * The constructors inflate the main layout plus three detached pieces: a summary view for older
 * posts, a row holding the sign button, and a container for the lower list. They also read the
 * logged-in user's id. Each initData call empties the content container and rebuilds it, choosing
 * a ranked list or the three-slot summary from the post time. Tapping the button sends a sign-in
 * request (after a role dialog when needed), and the response is posted as a SingInEvent on the
 * default EventBus rather than drawn here.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.event.AttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SingInEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SingInInfo;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SaveRoleAndRightUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到view
 */
public class FanWallSignLayout extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private TextView mSignNumTv;

    /**
     * These three avatars, and the name and time views below, live inside notToadyView, not in
     * this layout, so they only appear once that view is added to the content container.
     */
    private NetworkImageView sign_first_furl_iv;
    private NetworkImageView sign_second_furl_iv;
    private NetworkImageView sign_third_furl_iv;
    /**
     * Index 0, 1 and 2 hold the first, second and third slot, so the summary loop can address slot
     * i directly; nameTvs and timeTvs follow the same order.
     */
    private List<NetworkImageView> signIvs;
    private TextView sign_first_name_tv;
    private TextView sign_second_name_tv;
    private TextView sign_third_name_tv;
    private List<TextView> nameTvs;
    private TextView sign_first_time_tv;
    private TextView sign_second_time_tv;
    private TextView sign_third_time_tv;
    private List<TextView> timeTvs;

    private TextView mTextViewPublishTime;
    private LinearLayout mLinearLayoutContent;
    private Button mButtonSign;
    /**
     * Inflated without a parent so initData can attach it to mLinearLayoutContent when a render
     * takes the older-post path.
     */
    private View notToadyView;
    /**
     * Holds the sign button; a today render with signers re-adds it as the last child of the
     * content container.
     */
    private View layoutSign;
    /**
     * Starts as an empty string, so the equals check in onClick works even before setAnchorId is
     * called.
     */
    private String anchorId = "";
    private BeanUserInfo userinfo = null;
    private String userId = "";
    // 签到列表中是否包含我
    private boolean isExistSelf;
    private View view;
    /**
     * Collects the compact rows for places four to ten and the optional "me" row; it is nested
     * into mLinearLayoutContent only when it has children.
     */
    private LinearLayout v_content;


    public FanWallSignLayout(Context context) {
        this(context, null);
    }

    public FanWallSignLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. init must run first because getLoginInfo does not depend
     * on views, but every later method depends on the views init creates.
     */
    public FanWallSignLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        getLoginInfo();
    }

    private void init() {
        // Attached to this layout, so findViewById on this can find sign_num_tv afterwards.
        view = LayoutInflater.from(mContext).inflate(R.layout.fan_wall_sign_layout, this, true);
        // The summary view, layoutSign and v_content are inflated with a null parent so initData
        // can add them to the container and clear them again on each render.
        notToadyView = LayoutInflater.from(mContext).inflate(R.layout.fan_wall_not_today_sign, null);

        mSignNumTv = (TextView) findViewById(R.id.sign_num_tv);
        signIvs = new ArrayList<NetworkImageView>();
        sign_first_furl_iv = (NetworkImageView) notToadyView.findViewById(R.id.sign_first_furl_iv);
        signIvs.add(sign_first_furl_iv);
        sign_second_furl_iv = (NetworkImageView) notToadyView.findViewById(R.id.sign_second_furl_iv);
        signIvs.add(sign_second_furl_iv);
        sign_third_furl_iv = (NetworkImageView) notToadyView.findViewById(R.id.sign_third_furl_iv);
        signIvs.add(sign_third_furl_iv);

        nameTvs = new ArrayList<TextView>();
        sign_first_name_tv = (TextView) notToadyView.findViewById(R.id.sign_first_name_tv);
        nameTvs.add(sign_first_name_tv);
        sign_second_name_tv = (TextView) notToadyView.findViewById(R.id.sign_second_name_tv);
        nameTvs.add(sign_second_name_tv);
        sign_third_name_tv = (TextView) notToadyView.findViewById(R.id.sign_third_name_tv);
        nameTvs.add(sign_third_name_tv);

        timeTvs = new ArrayList<TextView>();
        sign_first_time_tv = (TextView) notToadyView.findViewById(R.id.sign_first_time_tv);
        timeTvs.add(sign_first_time_tv);
        sign_second_time_tv = (TextView) notToadyView.findViewById(R.id.sign_second_time_tv);
        timeTvs.add(sign_second_time_tv);
        sign_third_time_tv = (TextView) notToadyView.findViewById(R.id.sign_third_time_tv);
        timeTvs.add(sign_third_time_tv);

        mTextViewPublishTime = (TextView) view.findViewById(R.id.publish_time);
        mLinearLayoutContent = (LinearLayout) view.findViewById(R.id.content_layout_id);
        // One instance is reused by every initData call, so the button's text, enabled state,
        // colour and background carry over from one render to the next unless the next render sets
        // them.
        layoutSign = LayoutInflater.from(mContext).inflate(R.layout.fan_wall_sign_layout_item4, null, false);
        mButtonSign = (Button) layoutSign.findViewById(R.id.sign_btn);
        mButtonSign.setOnClickListener(this);

         v_content = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fans_wall_sign_bottom_content, null, false);
    }

    /**
     * Reads the current user once, at construction. userinfo is dereferenced directly, so a user
     * object must exist by then. userId is later used to mark the viewer's own row and to let the
     * anchor sign without a role.
     */
    private void getLoginInfo() {
        userinfo = LibAppApplication.getInstance().getUserInfo();
        userId = userinfo.getId();

    }


    @Override
    public void onClick(View v) {
        // Only the sign button registers this listener.
        if (v.getId() == mButtonSign.getId()) {
            // Without a connection, an error is shown and neither the request nor the role dialog
            // starts.
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                return;
            }
            // A direct sign-in is allowed when the saved role includes the fans role, or when the
            // viewer is the anchor (anchorId equals userId).
            if (RoleAndAuthorityUtil.getInstance().haveRole(SaveRoleAndRightUtil.getInstance().getRole(), RoleAndAuthorityUtil.role_fans) || anchorId.equals(userId)) {
                MobclickAgent.onEvent(mContext, "fanswall_sign_finish");
                new FansWallSignUtil(mContext).requestSign(getAnchorId(), signListener);
            } else {
                // Otherwise a dialog is shown. On success it signs in, posts an AttentionEvent and
                // saves the returned role and right, so a later tap passes the check above
                // directly. failed() does nothing, so the button stays as it was.
                AttentionDialogAndGetNewRoleRightUtil attentionDialogAndGetNewRoleRightUtil = new AttentionDialogAndGetNewRoleRightUtil(mContext, anchorId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                    @Override
                    public void getRoleRightSuccessed(int role, int right) {
                        MobclickAgent.onEvent(mContext, "fanswall_sign_finish");
                        new FansWallSignUtil(mContext).requestSign(getAnchorId(), signListener);
                        EventBus.getDefault().post(new AttentionEvent());
                        SaveRoleAndRightUtil.getInstance().setRole(role);
                        SaveRoleAndRightUtil.getInstance().setRight(right);
                    }

                    @Override
                    public void failed() {

                    }
                });
                attentionDialogAndGetNewRoleRightUtil.show();
            }

        }

    }

    /**
     * Shared by both sign-in paths. It wraps the JSON response and posts it as a SingInEvent; it
     * does not redraw this view itself.
     */
    FansWallSignUtil.FansWallSignlistener signListener = new FansWallSignUtil.FansWallSignlistener() {
        @Override
        public void onDataSuccess(JSONObject jsonObject) {
            FansWallSignInObject fansWallSignInObject = new FansWallSignInObject(jsonObject);
            EventBus.getDefault().post(new SingInEvent(fansWallSignInObject));
        }
    };

    public void initData(FansWallSignInObject fansWallSignInObject) {
        // Both containers and the self flag are reset so that calling initData again on the same
        // view replaces rows instead of stacking them.
        mLinearLayoutContent.removeAllViews();
        v_content.removeAllViews();
        isExistSelf = false;

        List<SingInInfo> list = fansWallSignInObject.singInInfoList;
        long showTime = fansWallSignInObject.getTime();
        // The post time selects the layout: type 1 gives the ranked list, and any other type gives
        // the three-slot summary.
        int timeType = ReleaseTimeStrategy.getTimeType(showTime);
        if (timeType == 1) {
            // With a null or empty list nothing is added, and the header texts keep whatever an
            // earlier render set.
            if (null != list && list.size() > 0) {
                mSignNumTv.setText(fansWallSignInObject.count + "人已签到");
                mSignNumTv.setTextColor(getResources().getColor(R.color.blue_green_color2));
                mTextViewPublishTime.setText("粉丝签到");
                // The whole list is walked, but only indexes 0 to 9 produce rows. For example,
                // with 12 entries this gives 3 large rows, 7 compact rows, and indexes 10 and 11
                // are skipped.
                for (int i = 0; i < list.size(); i++) {
                    if (i < 3) {
                        View v = LayoutInflater.from(mContext).inflate(
                                R.layout.fan_wall_sign_layout_item2,
                                null, false);

                        ImageView image = (ImageView) v.findViewById(R.id.follow_item_icon);
                        ImageLoader.getInstance().displayImage(
                                list.get(i).fu, image,
                                LFImageLoaderTools.getInstance().getRoundOption(), null);

                        ImageView imageView = (ImageView) v.findViewById(R.id.imageView_id);
                        // The medal image marks places one to three and depends only on the index.
                        if (i == 0) {
                            imageView.setImageResource(R.drawable.fans_sign_title_one);
                        } else if (i == 1) {
                            imageView.setImageResource(R.drawable.fans_sign_title_two);
                        } else if (i == 2) {
                            imageView.setImageResource(R.drawable.fans_sign_title_there);
                        }

                        ImageView role = (ImageView) v.findViewById(R.id.user_item_ward);
                        int ret = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(list.get(i).role);
                        // A value of -1 from getMaxRoleDrawable means no badge, so the role icon
                        // is hidden.
                        if (ret == -1) {
                            role.setVisibility(GONE);
                        } else {
                            role.setImageResource(ret);
                        }
                        ImageView level = (ImageView) v.findViewById(R.id.user_level_id);
                        // A level of "0" hides the level icon, and so does a level with no bitmap.
                        // ul must be non-null for this equals call.
                        if (!list.get(i).ul.equals("0")) {
                            Bitmap b = LevelStatic.getInstance().getUserLevelById(list.get(i).ul);
                            if (b != null) {
                                level.setImageBitmap(b);
                            } else {
                                level.setVisibility(GONE);
                            }
                        } else {
                            level.setVisibility(GONE);
                        }


                        TextView name = (TextView) v.findViewById(R.id.textViewName_id);
                        name.setText(list.get(i).nickName);
                        TextView time = (TextView) v.findViewById(R.id.textViewTime_id);
                        time.setText(FanWallShowUtil.formatTime(list.get(i).tt) + " 签到");
                        // The own-row check only happens inside the first ten rows, so isExistSelf
                        // reflects places one to ten.
                        if (list.get(i).uID.equalsIgnoreCase(userId)) {
                            isExistSelf = true;
                        }
                        mLinearLayoutContent.addView(v);
                    } else if (i < 10) {
                        View v = LayoutInflater.from(mContext).inflate(
                                R.layout.fan_wall_sign_layout_item3,
                                null, false);
                        TextView pos = (TextView) v.findViewById(R.id.textViewPos_id);
                        // Shows the one-based place, for example i = 3 gives "4.".
                        pos.setText((i + 1) + ".");
                        ImageView role = (ImageView) v.findViewById(R.id.user_item_ward);
                        int ret = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(list.get(i).role);
                        if (ret == -1) {
                            role.setVisibility(GONE);

                        } else {
                            role.setImageResource(ret);
                        }
                        ImageView level = (ImageView) v.findViewById(R.id.user_level_id);
                        if (!list.get(i).ul.equals("0")) {
                            Bitmap b = LevelStatic.getInstance().getUserLevelById(list.get(i).ul);
                            if (b != null) {
                                level.setImageBitmap(b);
                            } else {
                                level.setVisibility(GONE);
                            }
                        } else {
                            level.setVisibility(GONE);
                        }
                        TextView name = (TextView) v.findViewById(R.id.textViewName_id);
                        name.setText(list.get(i).nickName);
                        TextView time = (TextView) v.findViewById(R.id.textViewTime_id);
                        time.setText(FanWallShowUtil.formatTime(list.get(i).tt) + " 签到");
                        if (list.get(i).uID.equalsIgnoreCase(userId)) {//如果 签到列表中包含我
                            isExistSelf = true;
                        }
                        v_content.addView(v);
                    }
                }
                // 没有签到
                if (fansWallSignInObject.rank == 0) {
                    // A rank of 0 re-enables the button with its sign-in text.
                    mButtonSign.setText("我要签到");
                    mButtonSign.setEnabled(true);
                } else {
                    // 签到列表超过了 前10还不包含我,那么久显示我的签到列表
                    if (list.size() > 10 && !isExistSelf) {
                        View selfView = LayoutInflater.from(mContext).inflate(
                                R.layout.fan_wall_sign_layout_item_self,
                                null, false);
                        v_content.addView(selfView);
                        View v = LayoutInflater.from(mContext).inflate(
                                R.layout.fan_wall_sign_layout_item3,
                                null, false);
                        TextView pos = (TextView) v.findViewById(R.id.textViewPos_id);
                        // The cast assumes the rank view's parent in item3 is a RelativeLayout.
                        // Switching to wrap_content with a 5 dp left margin lets a longer rank
                        // such as "123." size itself.
                        RelativeLayout.LayoutParams params = (LayoutParams) pos.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        params.leftMargin = Utils.DpToPx(5);
                        pos.setLayoutParams(params);
                        ImageView role = (ImageView) v.findViewById(R.id.user_item_ward);
                        // The badge comes from the locally saved role, not from list data.
                        int ret = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(SaveRoleAndRightUtil.getInstance().getRole());
                        if (ret == -1) {
                            role.setVisibility(GONE);
                        } else {
                            role.setImageResource(ret);
                        }

                        ImageView level = (ImageView) v.findViewById(R.id.user_level_id);
                        // The noble level is parsed with -1 as the fallback. The icon is set to
                        // VISIBLE explicitly when a bitmap is found and hidden otherwise.
                        int userlevel = ValueUtils.safeValueOf(userinfo.getNobleLevel(), -1);
                        Bitmap b = LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevel));
                        if (b != null) {
                            level.setImageBitmap(b);
                            level.setVisibility(VISIBLE);
                        } else {
                            level.setVisibility(GONE);
                        }

                        // The rank comes from the server object, for example 27 gives "27.".
                        pos.setText(fansWallSignInObject.rank + ".");
                        TextView name = (TextView) v.findViewById(R.id.textViewName_id);
                        name.setText("我");
                        TextView time = (TextView) v.findViewById(R.id.textViewTime_id);
                        // The time shown is the post time (showTime), not a per-user sign-in time.
                        time.setText(FanWallShowUtil.formatTime(showTime) + " 签到");
                        v_content.addView(v);

                    }
                    // The signed state greys out and disables the button, so a second tap does
                    // nothing.
                    mButtonSign.setText("朕已签");
                    mButtonSign.setTextColor(mContext.getResources().getColor(R.color.lf_background_black_414141));
                    mButtonSign.setEnabled(false);
                    mButtonSign.setBackgroundResource(R.drawable.fans_wall_sign_btn_dis_enable);
                }
                // For example, with 3 signers and no "me" row, v_content stays empty and is not
                // added.
                if (v_content.getChildCount() > 0) {
                    mLinearLayoutContent.addView(v_content);
                }
                // Added last so the button always sits below the list rows.
                mLinearLayoutContent.addView(layoutSign);
            }

        } else {
            //不是当天的
            mTextViewPublishTime.setText(String.format(getResources().getString(R.string.fan_wall_not_toady_sign_text), fansWallSignInObject.count));
            // On this path the count goes into the title view, and the count view shows a time
            // label from getThumbnailRule instead.
            mSignNumTv.setText(ReleaseTimeStrategy.getThumbnailRule(showTime));
            mSignNumTv.setTextColor(getResources().getColor(R.color.white_black_color2));
            mLinearLayoutContent.addView(notToadyView);

            // Capped at three because the summary has exactly three slots. For example, 2 entries
            // fill slots 0 and 1, and slot 2 gets the default icon and dashes.
            int signInfoSize = list.size();
            if (signInfoSize > 3) {
                signInfoSize = 3;
            }

            for (int i = 0; i < 3; i++) {
                // Same as i < signInfoSize: real data fills the leading slots, and placeholders
                // fill the rest.
                if (i <= signInfoSize - 1) {
                    //如果i<=signInfoSize-1那么用后台返回来的数据填充(不用占位图片),否则用占位图片填充
                    signIvs.get(i).setImageUrl(list.get(i).fu);
                    nameTvs.get(i).setText(list.get(i).nickName);
                    timeTvs.get(i).setText(FanWallShowUtil.formatTime(list.get(i).tt) + " 签到");
                } else {
                    signIvs.get(i).setImageResource(R.drawable.lf_fans_rank_icon_default);
                    nameTvs.get(i).setText("------");
                    timeTvs.get(i).setText("------");
                }
            }


        }


    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both containers are kept after detaching, so a list that binds this row again may call
        // initData before or after it is attached again.
        if (mLinearLayoutContent != null) {
            // Clears any drawing cache held by each container when the view leaves the window.
            mLinearLayoutContent.destroyDrawingCache();
        }
        if (v_content != null) {
            v_content.destroyDrawingCache();
        }

    }

    /**
     * Sent with every sign-in request and passed to the role dialog.
     */
    public String getAnchorId() {
        return anchorId;
    }

    /**
     * Must be called before the button is tapped; otherwise the empty default is sent and compared
     * with userId.
     */
    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /** The live post page's list names the anchor too; the strip shows no name. */
    public void setAnchorName(String anchorName) {
    }
}
