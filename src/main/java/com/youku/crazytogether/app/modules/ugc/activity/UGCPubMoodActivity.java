/*
 * A screen for writing and publishing a "mood" post for an anchor. The user picks a mood from a
 * grid, types text and inserts expression images, and presses the finish button to publish. Mood
 * choices and publish results both arrive as EventBus events in onEventMainThread, so registration
 * in onCreate must happen before InitView posts the initial mood. A selected mood puts its
 * "#name#" title at the front of the text and flips the mood icon with a two-step animation. A
 * text watcher enables the finish button only while the text is non-empty and within the length
 * limit.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.crazytogether.app.modules.ugc.widgets.FaceSelectView;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.adapter.UGCMoodGridViewAdapter;
import com.youku.laifeng.fanswall.contants.MoodContant;

import de.greenrobot.event.EventBus;

@SuppressWarnings("deprecation")
public class UGCPubMoodActivity extends Activity{

    private static final String TAG = "UGCPubMoodActivity";

    /**
     * Character budget for the mood text; it is cast to int wherever it is shown or compared.
     */
    private static final float MAXMOODCONTENTSIZE = 42;

    private TextView mFinishBtn;
    private ImageView mMoodBtn;
    private EditText mMoodEdit;
    private ImageView mFaceBtn;
    private FaceSelectView mFaceSeletorView;
    private GridView mMoodSelector;

    private InputMethodManager imm;

    /**
     * -1 means no mood has been applied yet, so the first mood event always counts as a change.
     */
    private long mMoodID = -1;
    /**
     * True while the button offers the expression panel; each press of mFaceBtn flips it, and
     * losing focus resets it to true.
     */
    private boolean mIsFace = true;//初始化表情切换按钮的标记，显示的是"表情"按钮

    /**
     * The "#name#" prefix last put into the edit text; empty until the first mood is applied, so
     * nothing is stripped then.
     */
    private String mMoodTitle = "";
    private String mMoodContent = "";

    /**
     * Anchor the mood is published for; read from the "anchorID" extra set by launch.
     */
    private String mAnchorID ="";

    /**
     * Starts this screen with the anchor id under the "anchorID" key, which onCreate reads back.
     */
    public static void launch(Context context, String anchorID) {
        Intent intent = new Intent();
        intent.putExtra("anchorID", anchorID);
        intent.setClass(context, UGCPubMoodActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_ugc_pubmood);

        Intent intent = getIntent();
        mAnchorID = intent.getStringExtra("anchorID");

        // Registered before InitView so that the initial mood event posted at the end of InitView
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        InitActionBar();
        InitView();

        //获取InputMethodManager，隐藏软键盘时需要用到
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters what onCreate registered, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //配置标题栏
    @SuppressWarnings("deprecation")
    private void InitActionBar(){
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_ugcpicture_public, null);
        // The custom title bar spans the full screen width and is 80 dp tall.
        getActionBar().setCustomView(viewTitleBar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mFinishBtn = (TextView)viewTitleBar.findViewById(R.id.send);
        mFinishBtn.setText("完成");
        TextView back = (TextView)viewTitleBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmQuit();
            }
        });
        //完成按钮事件
        mFinishBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 过滤出合法的文字，转成对应的ResID
                String content = ExpressionConfig.getInstance().getConvertStringWithResName(mMoodEdit.getText().toString());
                // mMoodID is -1 only if no mood was ever applied; the initial event posted by
                // InitView normally sets it first.
                long moodid = mMoodID;
                PubMessageManager.getInstanceFromApp().pubMoodMessage(content,moodid,mAnchorID);

                WaitingProgressDialog.show(UGCPubMoodActivity.this, "发布心情", false, true);
            }
        });
    }

    private void InitView() {

        mMoodBtn = (ImageView)findViewById(R.id.pubmood_moodbtn);
        mMoodEdit = (EditText)findViewById(R.id.pubmood_moodtext);
        mFaceBtn = (ImageView)findViewById(R.id.ugc_moodseletor_facebtn);
        mFaceSeletorView = (FaceSelectView)findViewById(R.id.ugc_moodseletor_faceselector);

        // A null face URL makes equals throw; the catch logs it and the screen simply shows no
        // avatar.
        try {
            // 显示当前用户的头像
            BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
            if(userinfo!=null){
                String achorFaceUrl = userinfo.getFaceUrl();
                ImageView anchorFaceImage = (ImageView)findViewById(R.id.ugc_moodchoice_anchorface);
                if(!achorFaceUrl.equals(""))
                {
                    ImageLoader.getInstance().displayImage(achorFaceUrl, anchorFaceImage, LFImageLoaderTools.getInstance().getRoundOption());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        //表情选择事件
        mFaceSeletorView.setmOnClickFaceListener(new FaceSelectView.OnClickFaceListener() {
            @Override
            public void OnClick(String ResName, int ResId) {
                if (ResName.equals("lf_delete")){
                    Spanned s = mMoodEdit.getEditableText();
                    int index = mMoodEdit.getSelectionStart();
                    // Below four characters before the cursor, no expression can fit, so only a
                    // single character is removed, and nothing at position 0.
                    if (index >= 4){
                        if(RegularExpressionUtil.isExpression(s.subSequence(index - 4 ,index))){
                            mMoodEdit.getText().delete(index - 4, index );
                        } else {
                            mMoodEdit.getText().delete(index - 1, index );
                        }
                    } else if (index > 0) {
                        mMoodEdit.getText().delete(index - 1, index );
                    }
                    mMoodEdit.invalidate();
                } else if(!ResName.equals("lf_blank"))
                {
                    Bitmap bmp=BitmapFactory.decodeResource(getResources(), ResId);
                    //将图片大小压缩成目标大小（行高大小图片）
                    Bitmap bitmap=Bitmap.createScaledBitmap(bmp, Utils.DpToPx(20), Utils.DpToPx(20), true);
                    ImageSpan imageSpan=new ImageSpan(LiveBaseApplication.getApplication(), bitmap);
                    //利用SpannableString对象，把图片封装为一个样式字段
                    SpannableString spannableString=new SpannableString(ResName);
                    //用ImageSpan样式字段替换指定需要进行图片处理的字段
                    spannableString.setSpan(imageSpan, 0 , 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //获取光标的位置
                    int index = mMoodEdit.getSelectionStart();
                    mMoodEdit.getText().insert(index, spannableString);
                }

            }
        });

        //设置表情切换按钮事件
        mFaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsFace){
                    mFaceBtn.setImageResource(R.drawable.lf_jianpan_2);
                    mFaceSeletorView.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }else {
                    mFaceBtn.setImageResource(R.drawable.lf_biaoqing_2);
                    mFaceSeletorView.setVisibility(View.INVISIBLE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                mIsFace = !mIsFace;
            }
        });

        // Losing focus closes both the keyboard and the panel, hides the toggle button, and resets
        // it to its expression state so the next focus starts clean.
        mMoodEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MyLog.d(TAG,"hasFocus:" + hasFocus);
                if(!hasFocus){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mFaceSeletorView.setVisibility(View.INVISIBLE);
                    mFaceBtn.setVisibility(View.INVISIBLE);
                    mFaceBtn.setImageResource(R.drawable.lf_biaoqing_2);
                    mIsFace = true;
                } else{
                    mFaceBtn.setVisibility(View.VISIBLE);
                }
            }
        });


        //设置字数控制
        //获取剩余空间的文本
        final TextView pubmood_textlimit = (TextView)findViewById(R.id.pubmood_textlimit);
        String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_tips);
        // Shows the full budget as remaining before anything is typed.
        limitspaceStr = String.format(limitspaceStr, (int)MAXMOODCONTENTSIZE);
        pubmood_textlimit.setText(limitspaceStr);


        mMoodEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // StringUtils.getLength may return a fraction, so it is rounded. With the limit of
                // 42: 0 disables the button, 40 shows 2 remaining and enables it, and 45 shows the
                // error tip with 3 and disables it.
                int curcount = (int)Math.round(StringUtils.getLength(s.toString()));

                int space = (int)(MAXMOODCONTENTSIZE - curcount);
                if(curcount == 0)//为0
                {
                    String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_tips);
                    limitspaceStr = String.format(limitspaceStr, space);
                    pubmood_textlimit.setText(limitspaceStr);
                    pubmood_textlimit.setTextSize(12);
                    pubmood_textlimit.setTextColor(getResources().getColor(R.color.lf_color_828282));

                    mFinishBtn.setEnabled(false);
                    mFinishBtn.setTextColor(getResources().getColor(
                            R.color.lf_color_f0f0f0));
                    return;
                }

                if(space>=0)//不为负数
                {
                    String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_tips);
                    limitspaceStr = String.format(limitspaceStr, space);
                    pubmood_textlimit.setText(limitspaceStr);
                    pubmood_textlimit.setTextSize(12);
                    pubmood_textlimit.setTextColor(getResources().getColor(R.color.lf_color_828282));

                    mFinishBtn.setEnabled(true);
                    mFinishBtn.setTextColor(getResources().getColor(
                            R.color.lf_color_white));
                    return;
                }else //为负数
                {
                    // The error tip gets the excess as a positive count, hence -space.
                    String limitspaceStr = getString(R.string.lf_ugc_feedback_limit_error_tips);
                    limitspaceStr = String.format(limitspaceStr, -space);
                    pubmood_textlimit.setText(limitspaceStr);
                    pubmood_textlimit.setTextSize(13);
                    pubmood_textlimit.setTextColor(getResources().getColor(R.color.lf_color_ff0000));

                    mFinishBtn.setEnabled(false);
                    mFinishBtn.setTextColor(getResources().getColor(
                            R.color.lf_color_f0f0f0));
                    return;
                }

            }

        });

        // The grid adapter posts selection events that onEventMainThread receives.
        mMoodSelector = (GridView)findViewById(R.id.ugc_moodseletor_gridview);
        mMoodSelector.setAdapter(new UGCMoodGridViewAdapter(this, MoodContant.moods));

        //初始化当前心情
        EventBus.getDefault().post(new UGCPublicEvents.PublicMoodUGC_SelectMood_Event(MoodContant.moods.get(0)));
    }

    /**
     * Called by EventBus on the main thread for each posted event; the type decides the branch. A
     * mood event only acts when its id differs from mMoodID, so picking the current mood again
     * changes nothing.
     */
    public void onEventMainThread(Object event) {

        // 选择了心情
        if(event instanceof UGCPublicEvents.PublicMoodUGC_SelectMood_Event){

            UGCPublicEvents.PublicMoodUGC_SelectMood_Event e = (UGCPublicEvents.PublicMoodUGC_SelectMood_Event) event;
            UGCPublicEvents.Mood mood = e.getMood();
            if(mood==null){
                MyLog.e(TAG, "OnEventMainThread:error mood");
                return;
            }

            if(mMoodID!=mood.moodID){

                // The flip turns one way when moving to a higher mood id and the other way when
                // moving to a lower one.
                boolean isNext = mMoodID < mood.moodID; //是否是下一个心情

                mMoodID = mood.moodID;

                //图标切换
                final int id = this.getResources().getIdentifier(mood.drawableName, "drawable", this.getPackageName());
                // getIdentifier returns 0 when no drawable of that name exists; the icon is then
                // left as it is, without animation.
                if(id>0){
                    AnimationStepOne(mMoodBtn,id,isNext);
                }

                // 找到输入框里的#文字#
                mMoodContent = mMoodEdit.getText().toString();
                // When the text still starts with the previous #title#, that title is dropped
                // from the front. For example, old title "#ab#" and text "#ab#hi" leave
                // "hi", which then gets the new title in front.
                if(!mMoodTitle.equals("") && !mMoodContent.equals("") && mMoodContent.startsWith(mMoodTitle)){
                    mMoodContent = mMoodContent.substring(mMoodTitle.length());
                }

                mMoodTitle = "#" + mood.moodName + "#";

                // 拼接成#文字#+表情文字的格式
                mMoodEdit.setText(RegularExpressionUtil.getExpressionString(mMoodTitle + mMoodContent, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]",null));
            }


        }
        //发布心情成功
        else if(event instanceof UGCPublicEvents.PublicMoodUGC_Success_Event){
            // Success closes the dialog opened by the finish button and leaves the screen.
            WaitingProgressDialog.close();
            ToastUtil.showToast(this, "发送成功");
            finish();
        }
        //发布心情失败
        else if(event instanceof UGCPublicEvents.PublicMoodUGC_Fail_Event){
            // On failure only the dialog closes, so the user can edit and try again.
            WaitingProgressDialog.close();
        }

    }

    //动画
    private void AnimationStepOne(final ImageView imageView, final int drawableID,final boolean clockwise){
        // 旋转动画 1
        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(
                ObjectAnimator.ofFloat(imageView,
                        "rotationY",
                        clockwise?0:0,
                        clockwise?90:-90)
        );
        anims.setInterpolator(new AccelerateInterpolator());
        anims.setDuration(100);
        anims.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageDrawable(getResources().getDrawable(drawableID));
                AnimationStepTwo(imageView,clockwise);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anims.start();
    }

    //动画
    private void AnimationStepTwo(ImageView imageView, boolean clockwise){
        // 旋转动画 2
        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(
                ObjectAnimator.ofFloat(imageView,
                        "rotationY",
                        clockwise?-90:90,
                        clockwise?0:0)
        );
        anims.setInterpolator(new AccelerateInterpolator());
        anims.setDuration(100);

        anims.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back goes through the same confirmation as the title-bar back button instead of closing
        // at once.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            confirmQuit();
            result = true;
        }
        else{
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    /**
     * Only the confirm button closes the screen; the cancel handler does nothing, so the draft
     * stays.
     */
    private void confirmQuit() {
        PegasusAlertDialog.ShowAlertDialog(this, "确定要取消本次内容发布吗?",
                "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UGCPubMoodActivity.this.finish();
                    }
                },
                "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

}
