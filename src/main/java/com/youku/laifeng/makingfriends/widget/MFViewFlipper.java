/*
 * Builds a rotating guide banner from server data. Construction sends an asynchronous MTop request
 * for the guide list, and the response's data object is parsed with fastjson into GuideModel.
 * showGuides then adds a user-info view, a real-person view or both, and shows the flipper,
 * rotating every five seconds when both exist. Each guide view gets the shared flipperCallBack,
 * whose dismiss removes that view, hides the flipper and stops rotation.
 */
package com.youku.laifeng.makingfriends.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.makingfriends.R;
import com.youku.laifeng.makingfriends.callback.FlipperCallBack;
import com.youku.laifeng.makingfriends.model.GuideModel;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导位 Flipper
 */
public class MFViewFlipper extends ViewFlipper {
    private Context mContext;
    private UserInfoGuideView userInfoGuideView;
    private RealPersonGuideView realPersonGuideView;
    private boolean hasUserInfoGuide;
    private boolean hasRealPersonGuide;

    public MFViewFlipper(Context context) {
        this(context, null);
    }

    public MFViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The request goes out once on every construction, including each inflation from XML.
        loadGuideData();
    }

    private void loadGuideData() {
        HashMap<String, String> params = new HashMap<>();
        Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.laifeng.base.api.guide.list.get",
                        "1.0",
                        params,
                        true,
                        false)
                .async(new INetCallback() {
                    @Override
                    public void onFinish(INetResponse response) {
                        try {
                            // A missing response, or a return code not beginning with SUCCESS, is
                            // only logged and leaves the flipper unchanged.
                            if (response == null || response.getRetCode() == null || !response.getRetCode().startsWith("SUCCESS")) {
                                LogUtil.i("MFViewFlipper", "requestFail: " + (response == null ? null : response.getRetCode()));
                                return;
                            }
                            JSONObject obj = new JSONObject(response.getSource());
                            // optJSONObject gives null when data is absent; toString then throws,
                            // and the catch below swallows it, so nothing is shown.
                            JSONObject dataObj = obj.optJSONObject("data");
                            parseGuideData(dataObj.toString());
                            ILog log = Dsl.getService(ILog.class);
                            log.e("MFViewFlipper", "guideData " + response.getSource());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void parseGuideData(String guideJson) {
        if (TextUtils.isEmpty(guideJson)) return;
        try {
            GuideModel guideModel = JSON.parseObject(guideJson, GuideModel.class);
            if (guideModel == null || guideModel.data == null) return;
            showGuides(guideModel.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGuides(List<GuideModel.Guide> data) {
        if (data.isEmpty()) return;
        // With one guide, code "1" means user info and any other code means real person. With two
        // guides, the first is treated as user info and the second as real person whatever their
        // codes. Three or more add no view but still make the flipper visible.
        if (data.size() == 1) {
            if ("1".equals(data.get(0).guideCode)) {//用户信息
                hasUserInfoGuide = true;
                hasRealPersonGuide = false;
                addUserInfoGuide(data.get(0).content);
            } else {//真人认证
                hasUserInfoGuide = false;
                hasRealPersonGuide = true;
                addRealPersonGuide(data.get(0).content);
            }
        } else if (data.size() == 2) {
            hasUserInfoGuide = true;
            hasRealPersonGuide = true;
            addUserInfoGuide(data.get(0).content);
            addRealPersonGuide(data.get(1).content);
        }
        setVisibility(VISIBLE);
        // Rotation needs both views; with a single view the flipper just shows it.
        if (hasUserInfoGuide && hasRealPersonGuide) {
            startFlip();
        }
    }

    private void addRealPersonGuide(String content) {
        realPersonGuideView = new RealPersonGuideView(mContext);
        realPersonGuideView.setFlipperCallBack(flipperCallBack);
        realPersonGuideView.setContent(content);
        addView(realPersonGuideView);
    }

    private void addUserInfoGuide(String content) {
        userInfoGuideView = new UserInfoGuideView(mContext);
        userInfoGuideView.setFlipperCallBack(flipperCallBack);
        userInfoGuideView.setContent(content);
        addView(userInfoGuideView);
    }

    private void startFlip() {
        setFlipInterval(5000);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.lf_mf_anim_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.lf_mf_anim_out));
        startFlipping();
    }

    private void stopFlip() {
        // Interval and animations are cleared here, and startFlip sets them again before starting.
        setFlipInterval(0);
        setInAnimation(null);
        setOutAnimation(null);
        stopFlipping();
    }

    /**
     * Field initializers run after the superclass constructor and before init, so this callback
     * exists before the request is sent and before any guide view receives it.
     */
    private FlipperCallBack flipperCallBack = new FlipperCallBack() {

        @Override
        public void onShow(boolean isRealPersonGuide) {
        }

        @Override
        public void onDismiss(boolean isRealPersonGuide) {
            // The flag picks which view is removed, but the whole flipper is then hidden, so the
            // other guide disappears as well.
            if (isRealPersonGuide) {
                removeView(realPersonGuideView);
            } else {
                removeView(userInfoGuideView);
            }
            setVisibility(GONE);
            stopFlip();
        }
    };
}
