/*
 * A pop-up screen in which the user picks one impression of an anchor. launch() packs the anchor
 * id, face URL and an ImprgObj into extras, and onCreate reads them back. onCreate then shows the
 * face image and the description, and fills a grid padded to whole rows of three. A chosen
 * ImPrsObj arrives through the default EventBus; the other cells fade, and after a delay
 * addEvaluate posts the choice and the screen closes. A broadcast receiver forwards gift-particle
 * touches and back-key broadcasts. onDestroy undoes the EventBus and receiver registrations and
 * drops pending handler work.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj.ImPrsObj;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.liblivehouse.adapter.EvluateAdapter;
import com.youku.laifeng.liblivehouse.widget.giftParticle.giftParticleActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateForAnchorPopWindowActivity extends Activity {

    /**
     * Extra keys shared by launch() and onCreate(); both sides must use the same names and value
     * types.
     */
    private static final String ANCHOR_ID_KEY = "anchor_id_key";
    private static final String ANCHOR_FACE_URL_KEY = "anchor_face_url_key";
    private static final String IMPRGOBJ_KEY = "imprgObj_key";

    private View mMainView;
    private MyHandler mHandler;

    private String mAnchorId;
    private String mAnchorFaceUrl;
    private ImprgObj mImprgObj;

    private TextSwitcher mEvaluateTextSwitcher;
    private GridView mEvaluateGridView;

    /**
     * The context is cast to Activity for the transition call, so a non-Activity context throws
     * ClassCastException after the activity has already been started.
     */
    public static void launch(Context context, int anchorId, String faceUrl, ImprgObj obj) {
        Intent intent = new Intent();
        intent.setClass(context, UserEvaluateForAnchorPopWindowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(ANCHOR_FACE_URL_KEY, faceUrl);
        intent.putExtra(IMPRGOBJ_KEY, obj);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.homeactivity_alpha_in,
                R.anim.homeactivity_alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = LayoutInflater.from(this).inflate(R.layout.user_evluate_layout, null);
        setContentView(mMainView);

        mHandler = new MyHandler();
        // Registration makes onEventMainThread receive ImPrsObj events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        mReceiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT);
        intentFilter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY);
        intentFilter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_RESUME);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiveBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiveBroadCast, intentFilter);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // launch() stores the anchor id as an int extra
            mAnchorId = intent.hasExtra(ANCHOR_ID_KEY)
                    ? String.valueOf(intent.getIntExtra(ANCHOR_ID_KEY, 0)) : null;
            // If the id extra is absent, mAnchorId stays null and addEvaluate later sends a null
            // "aid".
            mAnchorFaceUrl = intent.getStringExtra(ANCHOR_FACE_URL_KEY);
            mImprgObj = intent.getParcelableExtra(IMPRGOBJ_KEY);
        }


        NetworkImageView actor_image = (NetworkImageView) findViewById(R.id.actor_image_id);
        actor_image.setImageUrl(mAnchorFaceUrl);

        Button closeBtn = (Button) findViewById(R.id.evluate_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserEvaluateForAnchorPopWindowActivity.this,
                        "close_user_review");
                finish();
            }
        });

        mEvaluateTextSwitcher = (TextSwitcher) findViewById(R.id.evluate_title);
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.textswitcher_fade_in);
        animationIn.setInterpolator(new AccelerateInterpolator());
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.textswitcher_fade_out);
        animationOut.setInterpolator(new AccelerateInterpolator());
        mEvaluateTextSwitcher.setInAnimation(animationIn);
        mEvaluateTextSwitcher.setOutAnimation(animationOut);

        mEvaluateTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView displayTextView = new TextView(
                        UserEvaluateForAnchorPopWindowActivity.this);
                displayTextView.setTextSize(15);
                displayTextView.setTextColor(getResources().getColor(R.color.white));
                displayTextView.setGravity(Gravity.CENTER);
                return displayTextView;
            }
        });
        // The factory must be set before setText, because the switcher builds its TextViews from
        // it.
        mEvaluateTextSwitcher.setText(mImprgObj.desc);

        mEvaluateGridView = (GridView) findViewById(R.id.evluate_gv);
        List<ImPrsObj> objs = mImprgObj.imprsObjs;
        int count = objs.size();
        // Example: 7 items gives remainder 1 and modCount 2, so 9 cells in three full rows; 6
        // items gives remainder 0, so no padding is added.
        int remainder = count % 3;
        int modCount = 0;
        if (remainder > 0) {
            modCount = 3 - remainder;
        }
        // pad with empty items so the grid rows are always full
        List<ImPrsObj> datas = new ArrayList<ImPrsObj>();
        datas.addAll(objs);
        while (modCount > 0) {
            // Padding items are default-constructed ImPrsObj instances added after the real ones.
            ImPrsObj ip = new ImPrsObj();
            datas.add(ip);
            modCount--;
        }
        // The adapter also receives the grid view it fills.
        EvluateAdapter adapter = new EvluateAdapter(this, datas, mEvaluateGridView);
        mEvaluateGridView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The system bars are hidden only in landscape. API 19 and up also hides the navigation
        // bar, while API 14 to 18 only goes fullscreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int visibility = 0;
            if (Build.VERSION.SDK_INT >= 19) {
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            // setSystemUiVisibility exists from API 11; below API 14 the value stays 0.
            if (Build.VERSION.SDK_INT >= 11) {
                mMainView.setSystemUiVisibility(visibility);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending runnable, including the delayed submit. If the screen
        // is destroyed during the 2-second wait, addEvaluate never runs.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mReceiveBroadCast);
    }

    @Override
    public void onBackPressed() {
        // Back is logged with the same event as the close button.
        MobclickAgent.onEvent(this, "close_user_review");
        finish();
    }

    /**
     * Fades out the items that were not chosen, then submits the chosen
     * evaluation and closes the window.
     *
     * @param obj the chosen evaluation item
     */
    public void onEventMainThread(final ImPrsObj obj) {
        mEvaluateTextSwitcher.setText("感谢你对我的评价~");
        // obj.pos is the chosen cell's grid position, and count covers the grid's attached child
        // views. Only one animation gets the end listener: the last cell, or the one before it
        // when the last cell is the chosen one, since the chosen cell is never animated. Example:
        // count 6 and index 5 puts the listener on i=4, while index 2 puts it on i=5.
        int index = obj.pos;
        int count = mEvaluateGridView.getChildCount();
        for (int i = 0; i < count; i++) {
            AlphaAnimation alAni = new AlphaAnimation(1, (float) 0.4);
            if (index == count - 1) {
                if (i == index - 1) {
                    alAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The submit runs about 2000 ms after the 500 ms fade ends. It is
                            // posted on mHandler so onDestroy can cancel it.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addEvaluate(obj.id);
                                    finish();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            } else {
                if (i == count - 1) {
                    alAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Same delayed submit as above, used for the case where the chosen
                            // cell is not last.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addEvaluate(obj.id);
                                    finish();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }


            // fillAfter keeps the faded cells at 0.4 alpha once the animation ends.
            alAni.setFillAfter(true);
            alAni.setDuration(500);
            // The chosen cell is skipped, so it stays fully opaque.
            if (i != index) {
                View view = mEvaluateGridView.getChildAt(i);
                view.startAnimation(alAni);
            }
        }
    }

    /**
     * Logs the click event, then sends the anchor id and the chosen impression id as an
     * asynchronous POST to the evaluate endpoint; no result is used here.
     */
    private void addEvaluate(String imprId) {
        MobclickAgent.onEvent(this, "click_user_review");
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder().add("aid",
                mAnchorId).add("imprId", imprId);
        LFHttpClient.getInstance().postAsync(this,
                RestAPI.getInstance().ADD_ANCHOR_EVALUATE_POST,
                paramsBuilder.build(), null);
    }


    /**
     * It is created in onCreate on the main thread, so the delayed runnables posted to it run
     * there.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    }

    /**
     * A MOTIONEVENT broadcast replays the carried MotionEvent through this activity's
     * dispatchTouchEvent, and BACKKEY closes the screen. RESUME is registered but has no branch,
     * so it is ignored.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT)) {
                MotionEvent mv = intent
                        .getParcelableExtra(giftParticleActivity.BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT);
                if (mv != null)
                    dispatchTouchEvent(mv);
            } else if (intent.getAction()
                    .equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY)) {
                finish();
            }
        }

    }

    /**
     * Assigned in onCreate before registration and unregistered in onDestroy.
     */
    private ReceiveBroadCast mReceiveBroadCast;
}
