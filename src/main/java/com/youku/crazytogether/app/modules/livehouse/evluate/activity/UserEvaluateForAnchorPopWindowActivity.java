/*
 * Plain serializable data holder that pairs a target user id and a room id with a nested body of
 * cd, m and _sid fields.
 */
package com.youku.crazytogether.app.modules.livehouse.evluate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import android.widget.ViewSwitcher;

import com.badoo.mobile.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.evluate.adapter.EvluateAdapter;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateForAnchorPopWindowActivity extends giftParticleHelperBaseActivity {

    private static final String TAG = "UserEvaluate";

    private static final String ANCHOR_ID_KEY = "anchor_id_key";
    private static final String ANCHOR_FACE_URL_KEY = "anchor_face_url_key";

    /**
     * launch never sets this extra, so when the activity is started through launch mIsAttention
     * stays false and the button starts in its unfollowed style.
     */
    public static final String IS_ATTENTION_KEY = "isAttention";

    /**
     * Sent after a successful follow request so the button restyle runs through mWeakHandler and
     * not inside the HTTP callback.
     */
    private static final int MSG_ATTENTION_SUCCESS = 1;

    private static final String IMPRGOBJ_KEY = "imprgObj_key";

    private String mAnchorId;
    private String mAnchorFaceUrl;

    private ImprgObj mImprgObj;
    private GridView mEvaluateGridView;
    private TextSwitcher mEvaluateTextSwitcher;

    private TextView mAttentionTv;
    private boolean mIsAttention;
    private View mMainView;//主视图

    /**
     * Only MSG_ATTENTION_SUCCESS is handled, and it simply re-applies the button style from
     * mIsAttention. Other message codes are ignored.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ATTENTION_SUCCESS:
                    initAttentionTvBG();
                    break;
            }
            return false;
        }
    });

    /**
     * context must be an Activity, because it is cast to one for overridePendingTransition after
     * the start call. imprgObj is read back with getParcelableExtra in onCreate.
     */
    public static void launch(Context context, int anchorId, String anchorFaceUrl, ImprgObj imprgObj){
        Intent intent = new Intent();
        intent.setClass(context, UserEvaluateForAnchorPopWindowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 以字符串形式传递，onCreate 中按字符串读取
        intent.putExtra(ANCHOR_ID_KEY, String.valueOf(anchorId));
        intent.putExtra(ANCHOR_FACE_URL_KEY, anchorFaceUrl);
        intent.putExtra(IMPRGOBJ_KEY, imprgObj);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_homeactivity_alpha_in,
                R.anim.lf_homeactivity_alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = LayoutInflater.from(this).inflate(R.layout.user_evluate_layout, null);
        setContentView(mMainView);

        // Registration lets onEventMainThread receive item selections. onDestroy pairs it with
        // unregister.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // The ImprgObj extra is required, because its desc and imprsObjs are read below without
        // null checks. The anchor id arrives as a String, matching the String.valueOf in launch.
        if (intent != null){
            mAnchorId = intent.getStringExtra(ANCHOR_ID_KEY);
            mAnchorFaceUrl = intent.getStringExtra(ANCHOR_FACE_URL_KEY);
            mImprgObj = intent.getParcelableExtra(IMPRGOBJ_KEY);
            mIsAttention = intent.getBooleanExtra(IS_ATTENTION_KEY, false);
        }

        mAttentionTv = (TextView) findViewById(R.id.attention_tv);
        mAttentionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送请求关注主播
                attentionAchorRequset();
            }
        });

        // Styles the button from the initial mIsAttention before any click can happen.
        initAttentionTvBG();

        NetworkImageView actor_image  = (NetworkImageView) findViewById(R.id.actor_image_id);
        actor_image.setImageUrl(mAnchorFaceUrl);//加载图片

        Button closeBtn = (Button) findViewById(R.id.evluate_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserEvaluateForAnchorPopWindowActivity.this, "");
                finish();
            }
        });

        mEvaluateTextSwitcher = (TextSwitcher) findViewById(R.id.evluate_title);
        Animation in = AnimationUtils.loadAnimation(this,R.anim.lf_textswitcher_fade_in );
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = AnimationUtils.loadAnimation(this, R.anim.lf_textswitcher_fade_out);
        out.setInterpolator(new AccelerateInterpolator());
        mEvaluateTextSwitcher.setInAnimation(in);
        mEvaluateTextSwitcher.setOutAnimation(out);
        // The factory must be set before setText, since setText writes into the switcher's next
        // view. The factory builds both of the views the switcher alternates between.
        mEvaluateTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(UserEvaluateForAnchorPopWindowActivity.this);
                tv.setTextSize(15);
                tv.setTextColor(getResources().getColor(R.color.lf_color_white));
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        mEvaluateTextSwitcher.setText(mImprgObj.desc);

        //初始化GridView
        mEvaluateGridView = (GridView) findViewById(R.id.evluate_gv);
        List<ImprgObj.ImPrsObj> imPrsObjs = mImprgObj.imprsObjs;
        int size = imPrsObjs.size();
        // 补齐到每行3个
        int left = size % 3;
        int height = 0;
        if (left > 0){
            int padding = 3 - left;
            for (int i = 0;i < padding;i++) {
                height += 1;
            }
        }


        // Copies into a new list, so appending placeholders leaves mImprgObj.imprsObjs unchanged.
        // Each placeholder is a default-constructed ImPrsObj.
        List<ImprgObj.ImPrsObj> imPrsObjAdapter = new ArrayList<ImprgObj.ImPrsObj>();
        imPrsObjAdapter.addAll(imPrsObjs);
        while (height > 0){
            ImprgObj.ImPrsObj imPrsObj = new ImprgObj.ImPrsObj();
            imPrsObjAdapter.add(imPrsObj);
            height -= 1;
        }

        EvluateAdapter evluateAdapter = new EvluateAdapter(this, imPrsObjAdapter, mEvaluateGridView);

        mEvaluateGridView.setAdapter(evluateAdapter);
    }

    /**
     * Sends the anchor id as "id" asynchronously. The button is not disabled while the request is
     * pending, so repeated taps can send repeated requests.
     */
    private void attentionAchorRequset(){
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mAnchorId);
        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().ATTENTION_ATT_POST, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        MyLog.d(TAG, "attentionAchorRequseton Completed response = " + response.responseBody);
                        // Only on success does the follow state change. The flag is set first so
                        // that the handler message restyles the button as followed, and the event
                        // tells other subscribers that the user now follows. A failure, or an
                        // exception in onException, only shows a toast.
                        if (response.isSuccess()){
                            mIsAttention = true;
                            ToastUtil.showToast(UserEvaluateForAnchorPopWindowActivity.this, "添加关注成功");
                            mWeakHandler.sendEmptyMessage(MSG_ATTENTION_SUCCESS);
                            EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
                        }else {
                            ToastUtil.showToast(UserEvaluateForAnchorPopWindowActivity.this, "关注失败");
                        }
                    }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                ToastUtil.showToast(UserEvaluateForAnchorPopWindowActivity.this, "关注失败");
            }
        });

    }

    /**
     * 根据判断是否关注是否主播设置对应背景
     */
    private void initAttentionTvBG() {
        // When followed, the button shows the followed label, switches to grey text and is made
        // unclickable. Otherwise it shows the follow label in white and can be clicked.
        if (mIsAttention){
            mAttentionTv.setText(R.string.attentioned_button_label);
            mAttentionTv.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg5);
            mAttentionTv.setClickable(false);
            mAttentionTv.setTextColor(getResources().getColor(R.color.lf_color_828282));
        }else {
            mAttentionTv.setText(R.string.attention_button_label);
            mAttentionTv.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg4);
            mAttentionTv.setClickable(true);
            mAttentionTv.setTextColor(getResources().getColor(R.color.lf_color_white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Hides the system bars only in landscape. The flag set depends on the API level, and
        // below Honeycomb nothing is applied because setSystemUiVisibility is skipped.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏底部虚拟按键
            int uiFlags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mMainView.setSystemUiVisibility(uiFlags);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further selection events. Clearing the handler also cancels a
        // pending delayed submit-and-finish runnable, so if the activity is destroyed within those
        // 2 seconds the evaluation is never sent.
        EventBus.getDefault().unregister(this);
        mWeakHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it logs the same analytics event and finishes.
        MobclickAgent.onEvent(UserEvaluateForAnchorPopWindowActivity.this, "");
        finish();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. It disables
     * the follow button, shows a thank-you line, and fades every grid child except the chosen one
     * to 0.4 alpha over 500 ms. pos is compared with child indexes, so this assumes child i shows
     * item i.
     */
    public void onEventMainThread(final ImprgObj.ImPrsObj imPrsObj){
        mAttentionTv.setEnabled(false);
        mAttentionTv.setClickable(false);
        mEvaluateTextSwitcher.setText("感谢你对我的评价~");
        int pos = imPrsObj.pos;
        int childCount = mEvaluateGridView.getChildCount();
        for (int i = 0;i < childCount; i++){
            AlphaAnimation alAni = new AlphaAnimation(1f, 0.4f);
            // Exactly one fading cell carries the listener that schedules the submit. It is
            // normally the last child, but when the chosen cell is the last child it is the cell
            // just before it. For example, with 6 children and pos 2 the listener goes on child 5,
            // and with pos 5 it goes on child 4.
            if(pos == childCount-1){
                if(i == pos - 1){
                    alAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mWeakHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addEvaluate(imPrsObj.id);
                                    finish();
                                }
                            }, 2000);
                        }
                    });
                }

            }else if (i == childCount - 1) {
                alAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mWeakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addEvaluate(imPrsObj.id);
                                finish();
                            }
                        }, 2000);
                    }
                });
            }
            // fillAfter keeps the cells at 0.4 alpha after the animation ends instead of snapping
            // back.
            alAni.setFillAfter(true);
            alAni.setDuration(500);
            // The chosen cell never animates, so it stays at full opacity. That is also why the
            // listener is never placed on it.
            if (i != pos){
                mEvaluateGridView.getChildAt(i).startAnimation(alAni);
            }
        }
    }

    /**
     * Posts the anchor id as "aid" and the chosen item id as "imprId" with a null listener, so the
     * response is not handled. It is called just before finish.
     */
    private void addEvaluate(String id){
        MobclickAgent.onEvent(UserEvaluateForAnchorPopWindowActivity.this, "");
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", mAnchorId).add("imprId", id);
        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().ADD_ANCHOR_EVALUATE_POST, builder.build(), null);
    }
}
