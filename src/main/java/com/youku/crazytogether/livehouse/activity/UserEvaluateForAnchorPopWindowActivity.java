/*
 * Shows a pop-up where the viewer picks an impression tag for an anchor and can follow that
 * anchor. The intent supplies the anchor id, the face URL, an ImprgObj holding the title text and
 * the impression list, and the current follow state. The impression list is padded to a multiple
 * of three before it goes to the grid's adapter. An ImPrsObj event then changes the title and
 * fades every grid cell except the chosen one. followAnchor and submitReview send requests through
 * LFHttpClient with the anchor id, and updateAttentionButton reflects the attention flag.
 */
package com.youku.crazytogether.livehouse.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.adapter.EvaluateAdapter;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.common.util.handler.CountdownScheduler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateForAnchorPopWindowActivity extends giftParticleHelperBaseActivity {

    private View rootView;
    /**
     * Null until read from the intent; it is sent as "id" when following and as "aid" when
     * reviewing.
     */
    private String anchorId = null;
    private String anchorFaceUrl = null;
    private ImprgObj anchorInfo;
    private TextSwitcher titleSwitcher;
    private TextView attentionButton;
    private GridView gridView;
    /**
     * Follow state from the "isAttention" extra, defaulting to false; updateAttentionButton reads
     * it.
     */
    boolean attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.user_evluate_layout, null);

        setContentView(rootView);

        EventBus.a().a(this);

        Intent intent = this.getIntent();
        if (null != intent) {
            anchorId = intent.getStringExtra("anchor_id_key");
            anchorFaceUrl = intent.getStringExtra("anchor_face_url_key");
            // anchorInfo must be present, because its desc and imprsObjs are read below without a
            // null check.
            anchorInfo = intent.getParcelableExtra("imprgObj_key");
            attention = intent.getBooleanExtra("isAttention", false);
        }

        attentionButton = (TextView) findViewById(R.id.attention_tv);

        attentionButton.setOnClickListener(new AttentionClickListener(this));

        // Called here so that the button matches the passed follow state before any click.
        updateAttentionButton();

        // 头像
        NetworkImageView actorIamge = (NetworkImageView) findViewById(R.id.actor_image_id);
        actorIamge.setImageUrl(anchorFaceUrl);

        // 关闭评价界面
        Button closeButton = (Button) findViewById(R.id.evluate_close);
        closeButton.setOnClickListener(new CloseEvaluateClickListener(this));


        titleSwitcher = (TextSwitcher) findViewById(R.id.evluate_title);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.textswitcher_fade_in);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.textswitcher_fade_out);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());

        titleSwitcher.setInAnimation(fadeInAnimation);
        titleSwitcher.setOutAnimation(fadeOutAnimation);

        titleSwitcher.setFactory(new EvaluateTitleFactory(this));

        // 默认的标题
        titleSwitcher.setText(anchorInfo.desc);

        // 评价列表
        gridView = (GridView) findViewById(R.id.evluate_gv);

        // 补齐到3的倍数, 让gridView每行都排满
        int surplus = anchorInfo.imprsObjs.size() % 3;
        // 还需要几个
        int needcount = 0;
        // E.g. 7 impressions leave a remainder of 1, so 2 blank ImPrsObj are appended to reach 9;
        // a list already divisible by 3 gets none.
        if (surplus > 0) {
            needcount = 3 - surplus;
        }
        // The padding goes into a new list, so anchorInfo.imprsObjs itself gets no blank entries.
        List<ImprgObj.ImPrsObj> imPrsObjsNew = new ArrayList<ImprgObj.ImPrsObj>();
        imPrsObjsNew.addAll(anchorInfo.imprsObjs);
        while (needcount > 0) {
            imPrsObjsNew.add(new ImprgObj.ImPrsObj());
            needcount--;
        }

        EvaluateAdapter adapter = new EvaluateAdapter(UserEvaluateForAnchorPopWindowActivity.this, imPrsObjsNew, gridView);
        gridView.setAdapter(adapter);
    }

    CountdownScheduler loader = new CountdownScheduler(new EvaluateHandlerCallback(this));

    final void followAnchor() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("id", anchorId);
        LFHttpClient.getInstance().sendRequest(this, UrlConfig.getInstance().followAnchorUrl, params.build(), new FollowAnchorCallback(this));
    }

    /**
     * Once followed, the button shows the followed label with grey text and cannot be clicked;
     * otherwise it shows the follow label in white and can be clicked.
     */
    final void updateAttentionButton() {

        if (attention) {
            attentionButton.setText(R.string.attentioned_button_label);
            attentionButton.setBackgroundResource(R.drawable.background_tab_community_button_bg5);
            attentionButton.setClickable(false);
            attentionButton.setTextColor(getResources().getColor(R.color.color_828282));
        } else {
            attentionButton.setText(R.string.attention_button_label);
            attentionButton.setBackgroundResource(R.drawable.background_tab_community_button_bg4);
            attentionButton.setClickable(true);
            attentionButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flags are set only in landscape; in portrait the system UI is left as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int visible = 0;

            // 高版本沉浸式效果
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                visible = 0x00000000 | 0x00001000 | 0x00000200 | 0x00000400 | 0x00000100 | 0x00000004 | 0x00000002;
            } // 中版本沉浸式效果
            else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                visible = 0x00000000 | 0x00001000 | 0x00000400 | 0x00000100 | 0x00000004;
            }

            // setSystemUiVisibility is only available from Honeycomb on, so older versions set
            // nothing.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                rootView.setSystemUiVisibility(visible);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.a().d(this);
        loader.removeAll((Object) null);
    }

    /**
     * Logs the close event and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "close_user_review");
        this.finish();
    }

    /**
     * Disables the follow button and thanks the user in the title. It then fades every grid cell
     * except the one at event.pos to 0.4 alpha over 500ms and keeps the faded state.
     */
    public void onEventMainThread(ImprgObj.ImPrsObj event) {
        attentionButton.setEnabled(false);
        attentionButton.setClickable(false);

        titleSwitcher.setText("感谢你对我的评价~");

        //  对每一个list的子view进行动画效果绘制
        int index = event.pos;
        int width = gridView.getChildCount();
        for (int i = 0; i < width; i++) {

            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.4f);

            // Exactly one fading cell gets an end listener: the last cell, or the one before it
            // when the chosen cell is last, because the chosen cell is never animated. E.g. with 9
            // cells and pos 8, cell 7 carries it; with pos 3, cell 8 does.
            if (index == width - 1) {
                if (i == index - 1) {
                    aa.setAnimationListener(new FadeBeforeSelectedListener(this, event));
                }
            } else {
                if (i == width - 1) {
                    aa.setAnimationListener(new FadeLastItemListener(this, event));
                }
            }
            aa.setFillAfter(true);
            aa.setDuration(500);
            if (i != index) {
                gridView.getChildAt(i).startAnimation(aa);
            }
        }
    }

    /**
     * Posts the anchor id and the chosen impression id with no callback, so the result is not
     * handled here.
     */
    final void submitReview(String impr_id) {
        MobclickAgent.onEvent(this, "click_user_review");
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("aid", anchorId).put("imprId", impr_id);
        LFHttpClient.getInstance().sendRequest(this, UrlConfig.getInstance().evaluateAnchorUrl, params.build(), null);
    }
}
