/*
 * Lets the user write a short mood post: choose a mood from a grid, optionally insert face codes,
 * and send the text together with the anchor id taken from the launching intent. Mood choices and
 * send results arrive as EventBus events in onEventMainThread, so the activity registers before
 * building its views and unregisters in onDestroy. Choosing a different mood rewrites the text so
 * it starts with "#name#", replacing the previous mood's prefix, and flips the mood icon in two
 * 100 ms halves. The hardware back key asks for confirmation, and a send success closes the
 * screen.
 */
package com.youku.laifeng.fanswall.publicMessage.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.capricornus.supertoasts.SuperActivityToast;
import com.fentazo.dialog.ConfirmDialog;
import com.fentazo.dialog.LoadingDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.common.widget.FaceSelectView;
import com.youku.laifeng.fanswall.data.MoodData;
import com.youku.laifeng.fanswall.publicMessage.adapter.MoodAdapter;
import com.youku.laifeng.fanswall.publicMessage.adapter.MoodItem;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSelectedEvent;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSendErrorEvent;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSendSuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.pubUGCLogic.PubMessageManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.FaceTextUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;

import de.greenrobot.event.EventBus;

public class UGCPubMoodActivity extends Activity {
    private GridView gridView;
    private ImageView moodButton;
    EditText moodText;
    TextView sendView;

    ImageView faceButton;
    FaceSelectView faceSelectView;
    InputMethodManager inputMethodManager;

    /**
     * Id of the mood currently applied; -1 until the first MoodSelectedEvent is handled. It is
     * also compared with the new id to pick the flip direction.
     */
    long moodId = -1;
    /**
     * Flipped on every face button tap, so the soft keyboard is explicitly shown only on alternate
     * taps.
     */
    boolean autoFocus = true;

    /**
     * The "#name#" text last put at the front of the mood text. It is empty until the first mood
     * is applied and is used to strip the old prefix when the mood changes.
     */
    private String prefix = "";
    /**
     * Scratch value rebuilt on each mood change; the send handler reads the text into its own
     * local instead.
     */
    private String moodBody = "";

    /**
     * Read from the "anchorID" extra in onCreate and passed through unchanged on send.
     */
    String anchorId = "";

    /**
     * Puts the anchor id under the same "anchorID" key that onCreate reads back.
     */
    public static void start(Context context, String anchorId) {
        Intent intent = new Intent();
        intent.putExtra("anchorID", anchorId);
        intent.setClass(context, UGCPubMoodActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        setContentView(R.layout.activity_ugc_pubmood);
        Intent intent = getIntent();
        anchorId = intent.getStringExtra("anchorID");

        // Registration must come before initViews, because initViews posts the first
        // MoodSelectedEvent; when posted from the main thread, that event reaches
        // onEventMainThread immediately, so the initial prefix would be lost without this order.
        EventBus.getDefault().register(this);
        initActionBar();
        initViews();

        // Assigned after initViews; this is safe because the listeners that use this field only
        // run on later taps.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LibAppApplication.removeActivity(this);
        // Pairs with the register in onCreate so a finished activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initActionBar() {
        View v = getLayoutInflater().inflate(R.layout.layout_actionbar_ugcpicture_public, null);
        // Custom action bar view as wide as the screen and 80 dp tall.
        getActionBar().setCustomView(v, new ActionBar.LayoutParams(
                getResources().getDisplayMetrics().widthPixels, DensityUtil.dip2px(80.0f)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

        sendView = ((TextView)v.findViewById(R.id.send));
        sendView.setText("完成");

        TextView tv = ((TextView)v.findViewById(R.id.back));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onBackPressed directly rather than going through onKeyUp, so this button
                // closes the screen without the confirmation dialog.
                onBackPressed();
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // The dialog stays up until onEventMainThread dismisses it on
                    // MoodSendSuccessEvent or MoodSendErrorEvent.
                    LoadingDialog.show(UGCPubMoodActivity.this,  "正在加载数据...", false, false);

                    // Sends the whole text, including the leading "#name#" mood prefix.
                    String moodBody = moodText.getText().toString();

                    // Returns no result here; the outcome arrives later as a success or error
                    // event.
                    PubMessageManager.getInstance().sendMoodMessage(moodBody, "", 1, anchorId);

            }
        });
    }

    private void initViews() {
        moodButton = (ImageView) findViewById(R.id.pubmood_moodbtn);
        moodText = (EditText) findViewById(R.id.pubmood_moodtext);
        moodText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the text field loses focus, both the keyboard and the face panel are
                // hidden.
                if (b == false) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(moodText.getWindowToken(), 0);
                    if (faceSelectView != null)
                    {
                        faceSelectView.setVisibility(View.GONE);
                    }
                }
            }
        });

        faceButton = (ImageView) findViewById(R.id.ugc_moodseletor_facebtn);
        faceSelectView = (FaceSelectView) findViewById(R.id.ugc_moodseletor_faceselector);

        try
        {
            // If getFaceUrl returns null, equals throws; the catch logs it and the default image
            // stays.
            BeanUserInfo userInfo = LibAppApplication.getInstance().getUserInfo();
            if (userInfo != null)
            {
                String faceUrl = userInfo.getFaceUrl();
                ImageView faceImg = (ImageView)findViewById(R.id.ugc_moodchoice_anchorface);
                if (!faceUrl.equals(""))
                {
                    ImageLoader.getInstance().displayImage(faceUrl, faceImg, LiveBaseApplication
                            .getInstance().getUserFaceOptions());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        faceSelectView.setmOnClickFaceListener(new FaceSelectView.OnClickFaceListener() {

            public void onClick(View v, String text) {
                // append the chosen face code to the mood text
                moodText.append(text);
            }
        });

        faceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // If the field already has focus, the keyboard is hidden so the face panel can
                // take its place; otherwise focus is requested first.
                if (moodText.isFocused())
                {
                    inputMethodManager.hideSoftInputFromWindow(moodText.getWindowToken(), 0);
                }
                else
                {
                    moodText.requestFocus();
                }

                faceSelectView.setVisibility(View.VISIBLE);
                // Starting from true: the first tap shows the keyboard and sets false; the second
                // tap only shows the panel and sets true again.
                if (autoFocus)
                {
                    autoFocus = false;
                    inputMethodManager.showSoftInput(moodText, 0);
                }
                else
                {
                    autoFocus = true;
                }
            }
        });

        final TextView moodtextcounter = (TextView)findViewById(R.id.pubmood_textlimit);
        // 42 is used as the length limit; onTextChanged shows 42 minus the current length.
        moodtextcounter.setText(String.format(getString(R.string.lf_feedback_limit_tips), 42));
        moodText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Any text change, including the programmatic setText on a mood change, turns the
              // send button on.
              sendView.setEnabled(true);
              sendView.setTextColor(getResources().getColor(R.color.white));

                int len = s.toString().length();

                // Example: 30 characters leave 12, which is at most 18, so the first colour is
                // used; 20 characters leave 22 and get the second colour.
                int less = 42 - len;
                moodtextcounter.setText(Html.fromHtml(String.format(getString(R.string.lf_feedback_limit_des), less <= 18 ? "#FF684D" : "#D8D8D8", less)));
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                String tmp = s.toString();
                int orign = tmp.length();
                // Removes one leading whitespace character. The delete fires this watcher again,
                // so "  hi" becomes " hi" and then "hi" over two passes.
                if (orign > 0 && Character.isWhitespace(s.charAt(0)))
                {
                    tmp=tmp.substring(1);
                }

                if (orign - tmp.length()>0)
                {
                    s.delete(0, 1);
                }

            }
        });

        gridView = (GridView) findViewById(R.id.ugc_moodseletor_gridview);
        gridView.setAdapter(new MoodAdapter(this, MoodData.moods));

        // Applies the first mood as the starting prefix; MoodData.moods.get(0) throws if the list
        // is empty.
        EventBus.getDefault().post(new MoodSelectedEvent(MoodData.moods.get(0)));

    }

    //Callback from EventBus
    public void onEventMainThread(Object object) {

        // Because the parameter type is Object, this method receives every event posted on the
        // default bus and handles only three types.
        if (object instanceof MoodSelectedEvent) {

            MoodItem mood = ((MoodSelectedEvent) object).getMood();
            if (mood == null) {
                Log.e("UGCPubMoodActivity", "OnEventMainThread:error mood");
                return ;
            }

            // Re-selecting the mood already applied changes nothing.
            if (moodId != mood.id) {
                // Example: going from mood 2 to mood 5 flips left; going from 5 to 2 flips right.
                boolean isFlipLeft = moodId < mood.id;
                moodId = mood.id;

                // getIdentifier returns 0 for an unknown drawable name; the icon is then left as
                // is, but the text prefix is still replaced.
                int resId = this.getResources().getIdentifier(mood.iconName, "drawable", this.getPackageName());
                if (resId > 0) {
                    animateMoodChange(moodButton, resId, isFlipLeft);
                }

                //mood text
                moodBody = moodText.getText().toString();
                // When the text still starts with the previous prefix, that prefix is dropped. For
                // example, with prefix "#ab#" and text "#ab#hi", the body becomes "hi"
                // before the new prefix is added.
                if (!prefix.equals("") && !moodBody.equals("") && moodBody.startsWith(prefix)) {
                    moodBody = moodBody.substring(prefix.length());
                }

                prefix = "#" + mood.name + "#";
                // The pattern matches face codes f000–f099, f100–f107, g000–g099 and g100–g107,
                // which parseFaces turns into images within the text.
                moodText.setText(FaceTextUtil.parseFaces(prefix + moodBody,
                        "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null));

            }
        } else  if (object instanceof MoodSendSuccessEvent) {
            // Success dismisses the loading dialog, shows a 2-second toast and closes the screen.
            LoadingDialog.dismiss();
            SuperActivityToast.create(this, "发送成功", 2000).show();
                    finish();

        } else if (object instanceof MoodSendErrorEvent) {
            // On error only the dialog is dismissed, so the text stays for another try.
            LoadingDialog.dismiss();
        }
    }

    /**
     * First half of the flip: turns the icon edge-on (0 to ±90 degrees around Y) in 100 ms, then
     * swaps the image and starts the second half in onAnimationEnd.
     */
    private void animateMoodChange(final ImageView imageView, final int resId, final boolean isFlipLeft) {
        AnimatorSet animatorSet  = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "rotationY", 0, isFlipLeft ? 90 : -90));
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(100);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageResource(resId);
                animateFlip(imageView, isFlipLeft);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Second half: starts from the opposite side and returns to 0, so the turn keeps the same
     * direction. A left flip goes 0→90 and then −90→0.
     */
    private void animateFlip(final ImageView imageView, boolean isFlipLeft) {
        AnimatorSet animatorSet  = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "rotationY", isFlipLeft ? -90 : 90, 0));
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key's up event and shows the confirmation; other keys get default
        // handling.
        boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            confirmCancel();
            result = true;
        }
        else
        {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * The positive button finishes the activity; the negative button only closes the dialog.
     */
    final void confirmCancel() {
        ConfirmDialog.show(this, "确定要取消本次内容发布吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UGCPubMoodActivity.this.finish();
            }
        },"取消" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }
}
