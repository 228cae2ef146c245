/*
 * Runs the screen an anchor sees before going live: a title field with a weighted length cap, at
 * most one share platform, camera and render switches, and an avatar upload that is required when
 * the stored permission response flags the picture. onActivityCreated reads the login record and
 * the permission response from the activity intent, and initView builds the UI from them. Tapping
 * begin runs checkPermission, then httpBeginPreview, whose success stores the room id and stream
 * data and calls startSopCast, which either starts the broadcast at once or shares first and
 * starts 500 ms after the share callback. Avatar upload chains the image selector (request 5), a
 * crop activity (request 4) and uploadAvatar. mHandler carries the delayed dialog and start
 * runnables, which are cancelled on view and fragment teardown.
 */
package com.youku.laifeng.module.room.livehouse.actor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.ugc.UGCEvent;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.AppInstallUtils;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.common.IShareCallBack;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.liveflv.report.StreamErrorReporter;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.activity.ImageSelectorActivity;
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.model.LfLiveData;
import com.youku.laifeng.module.room.livehouse.widget.dialog.CheckMobileDialogFragment;
import com.youku.laifeng.module.room.livehouse.widget.topic.ChoiceTopicButton;
import com.youku.laifeng.module.room.livehouse.widget.topic.TopicChangeListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreShowFragment extends LiveBaseFragment<ActorLiveDataHandler> implements
        SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener,View.OnClickListener,ChoiceTopicButton.ClearTopicListener{

    /**
     * View references are assigned in onCreateView, so they are null until that has run.
     */
    CircleImageView mImageViewAvatar;
    TextView mTextTip;
    CheckBox mBtnWeibo;
    CheckBox mBtnWeixinCircle;
    CheckBox mBtnWeixin;
    CheckBox mBtnQQ;
    CheckBox mBtnQzone;
    LinearLayout mLayoutAvatar;
    LinearLayout mLayoutTitle;
    LinearLayout mBtnUpload;
    EditText mTextTitle;
    Button mBtnBeginShow;
    Button mBtnUpdateAvatar;
    TextView mBtnSwitchRender;
    ChoiceTopicButton mChoiceTopicButton;
    private TopicChangeListener mTopicChangeListener;
    private LinearLayout mBeautyBtn;

    /**
     * Share choices as small ints held in mShareBtnCheckIndex, with 0 meaning none; updateShareBtn
     * and getSharedPlatformList both key off these values, so a new platform needs a constant and
     * a case in each.
     */
    private static final int SHARE_BTN_WEIBO_INDEX = 1;
    private static final int SHARE_BTN_WEIXIN_CIRCLE_INDEX = 2;
    private static final int SHARE_BTN_WEIXIN_INDEX = 3;
    private static final int SHARE_BTN_QQ_INDEX = 4;
    private static final int SHARE_BTN_QZONE_INDEX = 5;

    private String mTopicName;
    private String mTopicId;
    
    /**
     * Starts at 0 (no share) and may be preset by initView from the login type.
     */
    private int mShareBtnCheckIndex = 0;
    
    /**
     * Read from the fragment arguments; when true the preview request carries st=rtp and an error
     * report uses the RTP stream type instead of RTMP.
     */
    private boolean isSupportRtp;
    
    /**
     * Flipped by the render button and reset by every camera switch, and it picks which icon the
     * render button shows.
     */
    private boolean isRenderOpen = true;
    
    /**
     * Starts true and is inverted on each camera-change click, so it tracks the camera side only
     * if no other code switches the camera.
     */
    private boolean isFront = true;
    // 请求返回结果
    private LFHttpClient.OkHttpResponse mHttpResponse;
    /**
     * Parsed from mHttpResponse only when that response's code is FAILED; checkMobile later looks
     * in it for the PL_NO_MOBILE key.
     */
    private JSONObject mHttpResponseData;
    
    /**
     * Posts the delayed runnables below; onDestroy clears every pending message on it.
     */
    private WeakHandler mHandler = new WeakHandler();
    
    int mMaxLength = 120;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Measures the whole text with getStrLength after each edit.
            String text = s.toString();
            int strLen = getStrLength(text);
            if (strLen > mMaxLength) {
                // Drops one trailing character per pass until the weight fits; for example 3 Latin
                // letters plus 59 wide characters weigh 3 + 118 = 121, so one wide character is
                // cut and the result weighs 119.
                while (getStrLength(text) > mMaxLength){
                    text = text.substring(0, (text.length() - 1));
                }
                // setText fires this watcher again, but the shortened text is within the limit, so
                // the second pass changes nothing and the calls do not recurse further.
                mTextTitle.setText(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText moves the cursor to the start, so the selection is pushed back to the end
            // after every change, including the trimming above.
            Selection.setSelection(s, s.length());
        }
    } ;
    
    /**
     * Set while the preview request is in flight so repeated taps cannot send a second request;
     * both response paths reset it.
     */
    private boolean isHttpBeginPreviewLoading = false;
    
    /**
     * Posted one second after the request starts and removed when a response arrives, so a reply
     * within a second never shows the dialog.
     */
    private Runnable showPreviewProgressDialog = new Runnable(){
		@Override
		public void run() {
			WaitingProgressDialog.show(getActivity(), "请稍后...",false,true);
		}
    };
    
	/**
	 * Null when no login record exists; initView then redirects to login and finishes the
	 * activity.
	 */
	private LoginDBInfo.UserInfo userInfo;
	/**
	 * Set when the permission response flags the picture, and it decides whether the keyboard
	 * callbacks hide and restore the avatar block.
	 */
	private boolean isNeedShowAvatar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// getArguments is dereferenced directly, so the fragment must be created with an arguments
    	// bundle; a missing topic id falls back to an empty string.
    	isSupportRtp = getArguments().getBoolean("isSupportRtp");
        mTopicName = getArguments().getString("topicName", null);
        mTopicId = getArguments().getString("topicId", "");
        View view = inflater.inflate(R.layout.lf_fragment_pre_show,container,false);
        SoftKeyBoardViewGroup softKeyBoardViewGroup = (SoftKeyBoardViewGroup)
                view.findViewById(R.id.softKeyBoardViewGroup);
        // Registers this fragment for onSoftKeyBoardShow and onSoftKeyBoardHide.
        softKeyBoardViewGroup.setSoftKeyBoardVisiablityChangedListener(this);
        mTextTip = (TextView) view.findViewById(R.id.textTip);
        mBtnWeibo = (CheckBox) view.findViewById(R.id.btnWeibo);
        mBtnWeixin = (CheckBox) view.findViewById(R.id.btnWeixin);
        mBtnQQ = (CheckBox) view.findViewById(R.id.btnQQ);
        mBtnWeixinCircle = (CheckBox) view.findViewById(R.id.btnWeixinCircle);
        mBtnQzone = (CheckBox) view.findViewById(R.id.btnQzone);
        mImageViewAvatar = (CircleImageView) view.findViewById(R.id.imageViewAvatar);
        mLayoutAvatar = (LinearLayout) view.findViewById(R.id.layoutAvatar);
        mLayoutTitle = (LinearLayout) view.findViewById(R.id.layoutTitle);
        mTextTitle = (EditText) view.findViewById(R.id.textTitle);
        mBtnBeginShow = (Button) view.findViewById(R.id.btnBeginShow);
        mBtnUpdateAvatar = (Button) view.findViewById(R.id.btnUpdateAvatar);
        mBtnSwitchRender = (TextView) view.findViewById(R.id.btnChangeRender);
        mBtnUpload = (LinearLayout) view.findViewById(R.id.layoutBtn);
        mChoiceTopicButton = (ChoiceTopicButton) view.findViewById(R.id.choiceTopicButton);
        mBeautyBtn = (LinearLayout) view.findViewById(R.id.btnBeautyShow);
        view.findViewById(R.id.btnClose).setOnClickListener(this);
        view.findViewById(R.id.btnChangeCamera).setOnClickListener(this);
        
        mBtnBeginShow.setOnClickListener(this);
        mBtnUpdateAvatar.setOnClickListener(this);
        mBtnWeixinCircle.setOnClickListener(this);
        mBtnWeixin.setOnClickListener(this);
        mBtnQQ.setOnClickListener(this);
        mBtnQzone.setOnClickListener(this);
        mBtnWeibo.setOnClickListener(this);
        mBeautyBtn.setOnClickListener(this);
        mBtnSwitchRender.setOnClickListener(this);
        // Shows the topic passed in the arguments, or the empty topic state when none was given.
        if (TextUtils.isEmpty(mTopicName)) {
            mChoiceTopicButton.clearTopicTitle();
        } else {
            mChoiceTopicButton.addTopicTitle(mTopicName);
        }
        mChoiceTopicButton.setClearTopicListener(this);

        UIUtil.addClickEffect(mBtnBeginShow);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userInfo and mHttpResponse must be set before initView, which reads both; mHttpResponse
        // stays null when the intent has no such extra.
        userInfo = LoginDBInfo.getInstance(getContext()).isAnyLoginInfo();
        mHttpResponse = (LFHttpClient.OkHttpResponse) getActivity().getIntent().getSerializableExtra("intent_permission_response");
        initView();
        // Runs after initView, so a preset share checkbox whose platform is not supported is
        // hidden while its index stays selected.
        setShareSupportStatus();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	UTManager.LIVE_ROOM.pv_page_laifengperliveprepare_onResume(getActivity());
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	UTManager.LIVE_ROOM.pv_page_laifengperliveprepare_onPause(getActivity());
    }
    
    /**
     * Each platform's buttons are shown only when AppInstallUtils reports support for it. Both
     * buttons of a pair share one check.
     */
    private void setShareSupportStatus() {
    	// One installed check per platform; QQ and Qzone, and Weixin and its circle, share a
    	// result.
    	boolean supportQQ = AppInstallUtils.isQQInstalled(getActivity());
    	boolean supportWeixin = AppInstallUtils.isWeixinInstalled(getActivity());
    	boolean supportWeibo = AppInstallUtils.isSinaWeiboInstalled(getActivity());
    	mBtnQQ.setVisibility(supportQQ?View.VISIBLE:View.GONE);
    	mBtnQzone.setVisibility(supportQQ?View.VISIBLE:View.GONE);
    	mBtnWeixin.setVisibility(supportWeixin?View.VISIBLE:View.GONE);
    	mBtnWeixinCircle.setVisibility(supportWeixin?View.VISIBLE:View.GONE);
    	mBtnWeibo.setVisibility(supportWeibo?View.VISIBLE:View.GONE);
    }

    /**
     * Receives topic changes and clears; null is allowed, since both callers check for it.
     */
    public void setTopicChangeListener(TopicChangeListener listener) {
        this.mTopicChangeListener = listener;
    }

    /**
     * Event-bus subscriber on the main thread: hands the chosen topic (id converted to a string)
     * to the listener and shows its name on the topic button.
     */
    public void onEventMainThread(UGCEvent.LiveTopicChoiceEvent event) {
        if (null != mTopicChangeListener) {
            mTopicChangeListener.updateTopic(event.mName, String.valueOf(event.mId));
        }
        if (null != this.mChoiceTopicButton) {
            this.mChoiceTopicButton.addTopicTitle(event.mName);
        }
    }

    @Override
    public void cleanTopic() {
        if (null != mTopicChangeListener) {
            mTopicChangeListener.cleanTopic();
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // No login record: post an in-app login protocol event with flag=true and close the screen
        // without building the rest of the UI.
        if(null == userInfo) {
        	Map<String, String> params = new HashMap<String, String>();
			params.put("flag", String.valueOf(true));
			EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://login", params));
            getActivity().finish();
        } else {
            // Login type 2 preselects SHARE_BTN_WEIBO_INDEX, 3 preselects
            // SHARE_BTN_WEIXIN_CIRCLE_INDEX and 4 preselects SHARE_BTN_QZONE_INDEX; any other
            // value leaves no share selected.
            int loginType = userInfo.mThirdLogintype;
            if (loginType == 2) {
                mBtnWeibo.setChecked(true);
                mShareBtnCheckIndex = SHARE_BTN_WEIBO_INDEX;
            } else if (loginType == 3) {
                mBtnWeixinCircle.setChecked(true);
                mShareBtnCheckIndex = SHARE_BTN_WEIXIN_CIRCLE_INDEX;
            } else if (loginType == 4) {
                mBtnQzone.setChecked(true);
                mShareBtnCheckIndex = SHARE_BTN_QZONE_INDEX;
            }
            // Hides the render switch, though its click handling in onClick stays wired.
            UIUtil.setGone(true, mBtnSwitchRender);
            // Losing focus hides the keyboard; gaining focus makes the avatar block transparent at
            // once, since the duration is 0.
            mTextTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboard(v);
                    } else {
                        mLayoutAvatar.animate().alpha(0).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                    }
                }
            });
            mTextTitle.addTextChangedListener(textWatcher);

            // Only a FAILED response whose JSON body has the PL_INVAIL_PIC key forces the avatar
            // upload step; a body that is not JSON is logged and the default layout stays.
            if(mHttpResponse != null && "FAILED".equals(mHttpResponse.responseCode)){
            	try {
    				mHttpResponseData = new JSONObject(mHttpResponse.responseData);
    				if(mHttpResponseData.has("PL_INVAIL_PIC")){
                        isNeedShowAvatar = true;
                        showUploadAvatarView();
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }
        }
    }

    //获取字符长度，中文为2，英文为1
    private int getStrLength(String validateStr) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < validateStr.length(); i++) {
            String temp = validateStr.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    private void showUploadAvatarView() {
        // Shows the current face image if one exists, then hides the begin button so the user must
        // upload before starting; showUpdatedAvatarView brings it back.
        if (StringUtils.isNotEmpty(userInfo.mFaceUrl)) {
            ImageLoader.getInstance().displayImage(userInfo.mFaceUrl, mImageViewAvatar);
        }
        setMargins(mLayoutTitle, UIUtil.dip2px(30), 0, UIUtil.dip2px(30), UIUtil.dip2px(20));
        mBtnUpdateAvatar.setVisibility(View.VISIBLE);
        mLayoutAvatar.setVisibility(View.VISIBLE);
        mBtnBeginShow.setVisibility(View.GONE);
    }

    /**
     * 显示已上传头像后的view
     */
    private void showUpdatedAvatarView() {
        // Runs after a successful upload: shows the cover tip, restores the begin button and hides
        // the upload button.
        mTextTip.setText("头像将用作直播封面哦");
        mBtnBeginShow.setVisibility(View.VISIBLE);
        mLayoutAvatar.setVisibility(View.VISIBLE);
        mBtnUpdateAvatar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for every click listener set in onCreateView, matched by view id.
        int id = view.getId();
        if (id == R.id.btnClose) {
            hideKeyboard(mTextTitle);
            getActivity().finish();

        } else if (id == R.id.btnChangeCamera) {
        	// Posts the camera change, then flips isFront and resets the render icon and
        	// isRenderOpen along with it, so render state follows the camera side after every
        	// switch.
        	EventBus.getDefault().post(new SopCastLiveEvents.ChangeCameraEvent());
        	MobclickAgent.onEvent(getActivity(), "");
            Drawable nav_up0 = null;
            if(isFront){
            	nav_up0 = getResources().getDrawable(R.drawable.lf_ic_publish_render_open);
                nav_up0.setBounds(0, 0, nav_up0.getMinimumWidth(), nav_up0.getMinimumHeight());
            	isRenderOpen = false;
            	mBtnSwitchRender.setCompoundDrawables(null, nav_up0, null, null);
            	isFront =false;//切换到后置
            }else{
            	nav_up0 = getResources().getDrawable(R.drawable.lf_ic_publish_render_close);
                nav_up0.setBounds(0, 0, nav_up0.getMinimumWidth(), nav_up0.getMinimumHeight());
            	isRenderOpen = true;
            	mBtnSwitchRender.setCompoundDrawables(null, nav_up0, null, null);
            	isFront =true;//切换到前置
            }
        } else if (id == R.id.btnChangeRender) {
            // Posts a render toggle and flips isRenderOpen, swapping the icon to match the new
            // state.
            EventBus.getDefault().post(new SopCastLiveEvents.ChangeRenderEvent());
            Drawable nav_up;
            if(isRenderOpen){
            	isRenderOpen = false;
            	nav_up = getResources().getDrawable(R.drawable.lf_ic_publish_render_open);
        		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        		mBtnSwitchRender.setCompoundDrawables(null, nav_up, null, null);
            }else{
            	nav_up = getResources().getDrawable(R.drawable.lf_ic_publish_render_close);
        		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            	isRenderOpen = true;
            	mBtnSwitchRender.setCompoundDrawables(null, nav_up, null, null);
            }
        } else if (id == R.id.btnBeginShow) {
            // Ignores a second tap that comes too soon, as judged by UIUtil.isFastDoubleClick.
            if (!UIUtil.isFastDoubleClick()) {
                beginShow();
            }
        } else if (id == R.id.btnUpdateAvatar) {
            Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
            // Request code 5 is handled in onActivityResult, which sends the picked image on to
            // cropping.
            startActivityForResult(intent, 5);

        } else if (id == R.id.btnWeibo) {
            updateShareBtn(SHARE_BTN_WEIBO_INDEX);

        } else if (id == R.id.btnWeixinCircle) {
            updateShareBtn(SHARE_BTN_WEIXIN_CIRCLE_INDEX);

        } else if (id == R.id.btnWeixin) {
            updateShareBtn(SHARE_BTN_WEIXIN_INDEX);

        } else if (id == R.id.btnQQ) {
            updateShareBtn(SHARE_BTN_QQ_INDEX);

        } else if (id == R.id.btnQzone) {
            updateShareBtn(SHARE_BTN_QZONE_INDEX);

        } else if(id == R.id.btnBeautyShow) {
        	// Posts the same render event as the render button, without touching isRenderOpen or
        	// its icon.
        	EventBus.getDefault().post(new SopCastLiveEvents.ChangeRenderEvent());
        }
    }

    private void updateShareBtn(int index) {
        // Tapping the selected platform clears the choice; tapping another moves it, e.g. index 1
        // selected, tap QQ gives 4, tap QQ again gives 0.
        if (mShareBtnCheckIndex == index) {
            mShareBtnCheckIndex = 0;
        } else {
            mShareBtnCheckIndex = index;
        }
        // Every box is reset from the index, which overrides the checkbox's own toggle and keeps
        // at most one checked.
        mBtnWeibo.setChecked(mShareBtnCheckIndex == SHARE_BTN_WEIBO_INDEX);
        mBtnWeixinCircle.setChecked(mShareBtnCheckIndex == SHARE_BTN_WEIXIN_CIRCLE_INDEX);
        mBtnWeixin.setChecked(mShareBtnCheckIndex == SHARE_BTN_WEIXIN_INDEX);
        mBtnQQ.setChecked(mShareBtnCheckIndex == SHARE_BTN_QQ_INDEX);
        mBtnQzone.setChecked(mShareBtnCheckIndex == SHARE_BTN_QZONE_INDEX);
    }

    private void beginShow() {
        // The title is copied into the data handler only after all checks pass, so a rejected
        // attempt leaves the handler's title unchanged.
        hideKeyboard(mTextTitle);
        if (checkPermission()) {
            mDataHandler.mTitle = mTextTitle.getText().toString();
            httpBeginPreview();
        }
    }
    
    /**
     * Stream data from the last successful preview response, read by startSopCast and the startSop
     * runnable.
     */
    private LfLiveData mStreamInfo;
    
    private void httpBeginPreview() {
    	// A tap while a request is still pending does nothing.
    	if(!isHttpBeginPreviewLoading) {
    		isHttpBeginPreviewLoading = true;
    		mHandler.postDelayed(showPreviewProgressDialog, 1000);
    		
    		// 点击后禁用按钮，防误触
    		mBtnBeginShow.setEnabled(false);
    		// 需要加载字段notify hd rt
    		Map<String,String> params = new HashMap<String,String>();
            // The title is sent as notify, alongside fixed resolution and rate values.
            params.put("notify", mDataHandler.mTitle);
            params.put("hd","320x640");
            params.put("rt","300");
            if(isSupportRtp){
            	params.put("st","rtp");
            }

    		String url = RestAPI.getInstance().LF_ROOM_SHOW_PREVIEW_RTP;
    		LFHttpClient.getInstance().post(getActivity(), url, params, new LFHttpClient.RequestListener<String>() {
				
				@Override
				public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
					// Reports the start click with the topic id after any response, successful or
					// not.
					UTManager.LIVE_ROOM.page_laifengperliveprepare_onClickStart(mTopicId);
					mHandler.removeCallbacks(showPreviewProgressDialog);
					// Also cancels any startSop still pending from an earlier share so the
					// broadcast does not start twice.
					mHandler.removeCallbacks(startSop);
					WaitingProgressDialog.close();
					isHttpBeginPreviewLoading = false;
		    		// The in-flight flag clears at once, but the button only re-enables two
		    		// seconds later.
		    		mHandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							mBtnBeginShow.setEnabled(true);
						}
		    		}, 2000); // 两秒后恢复按钮，防误触
					if(response.isSuccess()){
						// 请求成功
						// 1. 拿到房间id
						// 2. 拿到流信息
						// 3. 启动开播逻辑
						try {
							// A successful body must carry room and stream; a missing key or
							// non-JSON body lands in the catch below.
							JSONObject jsonRes = new JSONObject(response.responseData);
							mDataHandler.mRoomId = jsonRes.getString("room");
							mStreamInfo = FastJsonTools.deserialize(jsonRes.getString("stream"), LfLiveData.class);
							startSopCast();
						} catch (JSONException e) {
							// 返回不是json就是错误，上报错误信息
							LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {

			                    @Override
			                    public void run() {
			                    	StreamInfo streamInfo = new StreamInfo("101", "", "", "", userInfo.mUserID, 0,
			                    		isSupportRtp ? StreamInfo.STREAM_TYPE.STREAM_RTP : StreamInfo.STREAM_TYPE.STREAM_RTMP);
			                		StreamErrorReporter.reportError(getActivity(), streamInfo, "201", "直播预览出现异常");
			                    }
			                });
							ToastUtil.showToast(getActivity(), "直播预览出现异常，请重试");
						}
					} else {
						// 请求失败，返回了错误信息;
						// 可能需要手机验证或身份验证
						try {
							
							// Error keys in the body choose the next step: PL_NO_MOBILE opens the
							// mobile check dialog, PL_NO_MOBILE_V2 or PL_NO_IDENTITY opens a
							// verification prompt, and anything else shows the server message.
							JSONObject jsonRes = new JSONObject(response.responseData);
							boolean isNoMobile = jsonRes.has("PL_NO_MOBILE");
							boolean isNoMobileH5 = jsonRes.has("PL_NO_MOBILE_V2");
							boolean isNoIdentity = jsonRes.has("PL_NO_IDENTITY");
							if(isNoMobile){ // 需要手机号认证
								new CheckMobileDialogFragment().show(getActivity().getFragmentManager(), "");
							}else if(isNoMobileH5 || isNoIdentity){ // 身份证认证
								String title = "身份认证";
								String content = "需要认证身份后，才可以直播";
								LFDialog.OnClickListener onClickListener = new LFDialog.OnClickListener() {
									public void onClick() {
										// When both keys are present the phone verification page
										// wins, since the later branch assigns it first; the page
										// opens through an in-app webview protocol event.
										String url = "";
										if (isNoMobileH5 && isNoIdentity){
											url = "http://m.live.example/identity/phone/m";
										}
										if (isNoMobileH5){
											url = "http://m.live.example/identity/phone/m";
										}else if (isNoIdentity){
											url = "http://m.live.example/identity/idcard/m";
										}
										Map<String, String> params = new HashMap<String, String>();
										params.put("url", url);
										EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://webview", params));
									}
								};
								new LFDialog(title, content, getActivity(),R.style.DialogStyle, onClickListener).show();
							}else{
								// 显示返回的错误信息
								ToastUtil.showToast(getActivity(), StringUtils.isNotBlank(response.responseMessage)?response.responseMessage:"服务器异常，请重试");
							}

						} catch (JSONException e) {
							// A body that is not JSON falls back to the server message, or a
							// generic retry text when that message is blank.
							e.printStackTrace();
							ToastUtil.showToast(getActivity(), StringUtils.isNotBlank(response.responseMessage)?response.responseMessage:"服务器异常，请重试");
						}
					}
				}
				
				@Override
				public void onException(LFHttpClient.OkHttpResponse<String> error) {
					// Unlike the success path, the button is re-enabled at once here.
					mHandler.removeCallbacks(showPreviewProgressDialog);
					mHandler.removeCallbacks(startSop);
					WaitingProgressDialog.close();
					mBtnBeginShow.setEnabled(true);
					isHttpBeginPreviewLoading = false;
					ToastUtil.showToast(getActivity(), "直播预览出现异常，请重试");
				}
			});
    	}
    }
    
    private void startSopCast() {
    	// Records analytics first, then starts directly when no platform is chosen, or shares
    	// first when one is.
    	handleMobclickAgent();
    	List<SHARE_MEDIA> mediaList = getSharedPlatformList();
    	if(null != mediaList && mediaList.size() > 0) {
    		// 需要拉起分享，分享成功后再startSop
    		startSopCastAfterShare();
    	}else {
    		// 直接startSop
    		mDataHandler.startSopCast(mStreamInfo);
    	}
    }
    
    private void handleMobclickAgent() {
    	// Sends the title event only for a non-blank title; the platform event is sent only when
    	// its mapped name is non-empty.
    	if (StringUtils.isNotBlank(mDataHandler.mTitle)) {
            MobclickAgent.onEvent(getActivity(), "");
        }
        String publishShareEventStr = "";
        switch (mShareBtnCheckIndex) {
        case SHARE_BTN_WEIBO_INDEX:
            publishShareEventStr = "";
            break;
        case SHARE_BTN_WEIXIN_INDEX:
            publishShareEventStr = "";
            break;
        case SHARE_BTN_WEIXIN_CIRCLE_INDEX:
            publishShareEventStr = "";
            break;
        case SHARE_BTN_QQ_INDEX:
            publishShareEventStr = "";
            break;
        case SHARE_BTN_QZONE_INDEX:
            publishShareEventStr = "";
            break;
        default:
            break;
        }
        if (StringUtils.isNotEmpty(publishShareEventStr)) {
            MobclickAgent.onEvent(getActivity(), publishShareEventStr);
        }
    }
    
    /**
     * Set by the first share finish callback and cleared when a new share starts. Only that first
     * callback per share schedules startSop.
     */
    boolean shareBack = false;
    /**
     * Fetches share text for the room (type 2 without a title, 1 with one, room id parsed to int),
     * then opens the share service and starts the broadcast 500 ms after its finish callback; if
     * fetching fails, only an error toast appears and the broadcast is not started.
     */
    private void startSopCastAfterShare() {
    	// 开播分享
    	final String title = mDataHandler.mTitle;
    	shareBack = false;
    	WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
    	ShareUtils.get(
                TextUtils.isEmpty(title) ? 2
                        : 1, StringUtils.parse2Int(mDataHandler.mRoomId),
                new ShareUtils.GetResultListener() {

                    @Override
                    public void onSuc(HashMap<String, String> hashMap) {
                    	WaitingProgressDialog.close();
                        String shareContent = hashMap.get("shareTopic");
                        // The theme placeholder is replaced with the title only when a title
                        // exists.
                        if (!TextUtils.isEmpty(title)) {
                            shareContent = shareContent.replace("％LIVE_THEHE％", title);
                        }
                        // Tells the share extra whether the room is the anchor's ("1") or not
                        // ("2").
                        String s = mDataHandler.isAnchor() ? "1":"2";
                        LFShare shareData = new LFShare();
                        shareData.title = userInfo.mUserName + "正在直播";
                        shareData.content = shareContent;
                        shareData.coverUrl = userInfo.mFaceUrl;
                        shareData.weixin_url = hashMap.get("weixin_url");
                        shareData.weibo_url = hashMap.get("weibo_url");
                        shareData.other_url = hashMap.get("other_url");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("map", hashMap);
                        // The share service receives the same single-platform list that made
                        // startSopCast take this path.
                        bundle.putSerializable("list", (Serializable) getSharedPlatformList());
                        bundle.putString("roomId", mDataHandler.mRoomId);
                        bundle.putString("roomType", s);
                        shareData.extra = bundle;
                        LaifengService.getService(IShare.class).shareCallBack(getActivity(), 8, shareData,
                                new IShareCallBack()
                                {
                                    @Override
                                    public void finish()
                                    {
                                    	// Only the first finish per share posts startSop, so
                                    	// repeated callbacks cannot start the broadcast twice.
                                    	if(!shareBack) {
                                    		shareBack = true;
                                    		mHandler.postDelayed(startSop, 500);
                                    	}
                                    }
                                });
                    }

					@Override
					public void onErr(String err) {
						WaitingProgressDialog.close();
						ToastUtil.showToast(getActivity(), err);
					}
                });
    }
    
    /**
     * Kept as one instance so removeCallbacks in the response handlers and onDestroyView can
     * cancel a pending start.
     */
    private Runnable startSop = new Runnable(){
		@Override
		public void run() {
			mDataHandler.startSopCast(mStreamInfo);
		}
    };

    private List<SHARE_MEDIA> getSharedPlatformList() {
    	// Returns an empty list when the index is 0 or unknown, otherwise exactly one platform.
    	List<SHARE_MEDIA> mediaList=new ArrayList<SHARE_MEDIA>();
    	SHARE_MEDIA mediatype = null;
    	switch (mShareBtnCheckIndex) {
        case SHARE_BTN_WEIBO_INDEX:
        	mediatype = SHARE_MEDIA.SINA;
            break;
        case SHARE_BTN_WEIXIN_CIRCLE_INDEX:
        	mediatype = SHARE_MEDIA.WEIXIN_CIRCLE;
            break;
        case SHARE_BTN_WEIXIN_INDEX:
        	mediatype = SHARE_MEDIA.WEIXIN;
            break;
        case SHARE_BTN_QQ_INDEX:
        	mediatype = SHARE_MEDIA.QQ;
            break;
        case SHARE_BTN_QZONE_INDEX:
        	mediatype = SHARE_MEDIA.QZONE;
            break;
        default:
            break;
        }
    	if(null != mediatype) {
    		mediaList.add(mediatype);
    	}
    	
    	return mediaList;
    }

    private boolean checkPermission() {
        // A PL_NO_PERMIT response shows its message and blocks; otherwise checkMobile must pass
        // before the data handler's own checkSopCast decides.
        boolean checkResult = false;
        if(mHttpResponse != null && mHttpResponse.responseCode.equals("PL_NO_PERMIT")){
        	ToastUtil.showToast(getActivity(), mHttpResponse.responseMessage);
        } else if (checkMobile()) {
            checkResult = mDataHandler.checkSopCast();
        }
        return checkResult;
    }

    private boolean checkMobile() {
    	// Login types 2, 3 and 4 skip the mobile check entirely.
    	boolean isLoginFromThirdPlatform= false;
    	int loginType = userInfo.mThirdLogintype;
    	if (loginType == 2 || loginType == 3 || loginType == 4) {
    		isLoginFromThirdPlatform = true;
    	}
    	if(isLoginFromThirdPlatform) {
    		return true;
    	}
    	// Other logins fail only when the saved FAILED response lists PL_NO_MOBILE, in which case
    	// the mobile check dialog opens and false is returned.
    	if (!isLoginFromThirdPlatform && mHttpResponse != null && mHttpResponse.responseCode.equals("FAILED") && mHttpResponseData != null && mHttpResponseData.has("PL_NO_MOBILE")) {
            new CheckMobileDialogFragment().show(getActivity().getFragmentManager(), "");
        }else {
    		return true;
    	}
    	return false;
    }

    private void hideKeyboard(View view) {
        // The keyboard is hidden through the given view's window token, so the view must be
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or missing data are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 5) {
                // The selector returns its image as a "uri" extra; both sides must be at least 600
                // px, so an 800x500 image is rejected with a toast.
                Uri selectedImage = data.getParcelableExtra("uri");
                Bitmap rawBitmap = null;
                try {
                    rawBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    if (rawBitmap.getHeight() >= 600 && rawBitmap.getWidth() >= 600) {
                        startPhotoZoom(selectedImage, 600);
                    } else {
                        ToastUtil.showToast(getActivity(), "您选择的图片尺寸不足600*600，请重试");
                    }
                } catch (Exception e) {
                    // If the bitmap cannot be loaded to measure it, cropping still goes ahead, and
                    // uploadAvatar applies the size check again.
                    startPhotoZoom(selectedImage, 600);

                }
            } else if (requestCode == 4) {
                // Request 4 is the crop result, already written to avatarUri by startPhotoZoom.
                uploadAvatar();
            }
        }
    }

    public Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        // Returns null for a null context or uri, a stream that cannot be opened, or data
        // BitmapFactory cannot decode; the stream is closed in every case.
        Bitmap bitmap = null;
        if (context != null && uri != null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private String mAvatarImageFileLocation;

    private Uri avatarUri;

    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a square size by size image written to a fixed avatar.jpg in
        // the head directory, so each crop overwrites the last.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true); // 黑边
        // These two fields must be set here before the crop result arrives, since uploadAvatar
        // reads both.
        mAvatarImageFileLocation = LFFilePathUtils.getInstance().getHeadDirPath() + File.separator + "avatar.jpg";
        avatarUri = Uri.fromFile(new File(mAvatarImageFileLocation));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 4);
    }

    private void uploadAvatar() {
        // Decodes the cropped file and checks the 600 px minimum on both sides before any network
        // call.
        Bitmap sourceImg = decodeUriAsBitmap(getActivity(), avatarUri);
        if (sourceImg == null) {
            ToastUtil.showToast(getActivity(), "图片有问题，请重新选择");
        } else {
            if (sourceImg.getHeight() >= 600 && sourceImg.getWidth() >= 600) {
                //上传头像
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    ErrorContants.showerror(getActivity(), "网络连接失败，请稍后重试");
                    return;
                }
                if (sourceImg != null) {
                    LFHttpParams httpParams = new LFHttpParams();
                    // Sends the cropped file as a multipart field with up=new, and flags the
                    // request as an upload.
                    httpParams.put("sourceImg", new File(mAvatarImageFileLocation));
                    httpParams.put("up", "new");
                    WaitingProgressDialog.show(getActivity(), "上传头像中", true, true);
                    LFHttpClient.ParamsBuilder cookieParam = new LFHttpClient.ParamsBuilder();
                    cookieParam.add("isUpload", true);
                    LFHttpClient.getInstance().uploadMultiFile(getActivity(),
                            RestAPI.getInstance().LF_UP_HEAD_PHOTO_V3,
                            cookieParam.build(),
                            httpParams,
                            new LFHttpClient.RequestListener<String>() {
                                @Override
                                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                    try {
                                        // Only a SUCCESS code updates the avatar: the img120 URL
                                        // goes into the local and shared user info, the temp file
                                        // is deleted and the view switches; other codes just close
                                        // the dialog.
                                        if (response.responseCode.equals("SUCCESS")) {
                                            String faceUrl = new JSONObject(response.responseData).optString("img120");
                                            userInfo.mFaceUrl = faceUrl;
                                            UserInfo.getInstance().updateFaceUrl(faceUrl);
                                            FileUtils.deleteFile(new File(mAvatarImageFileLocation));
                                            displayAvatar();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The dialog is closed on the UI thread in every outcome,
                                        // including a parse failure.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                WaitingProgressDialog.close();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onException(LFHttpClient.OkHttpResponse<String> error) {
                                    // Shows the server message, or an empty string prefix when it
                                    // is null.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WaitingProgressDialog.close();
                                            ToastUtil.showToast(getActivity(), "" + error.responseMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onUpload(long transferred, long total) {
                                    super.onUpload(transferred, total);
                                    MyLog.d("LFHttpClient", total + ":" + transferred);
                                }
                            },
                            true);
                }
            } else {
                ToastUtil.showToast(getActivity(), "您上传的图片尺寸不足600*600，请重试");
            }
        }
    }

    private void displayAvatar() {
        // Runs on the UI thread, shows the new avatar and then reveals the begin button through
        // showUpdatedAvatarView.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(), "上传头像成功！");
                if (!Utils.isNull(userInfo.mFaceUrl)) {
                    ImageLoader.getInstance().displayImage(userInfo.mFaceUrl, mImageViewAvatar);
                }
                showUpdatedAvatarView();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending dialog and start runnables are cancelled so they cannot reach views or the
        // handler after the view is torn down.
        mHandler.removeCallbacks(showPreviewProgressDialog);
        mHandler.removeCallbacks(startSop);
    }

    @Override
    public void onSoftKeyBoardShow(int dy) {
        // While the keyboard is up the title gets 50 dp side margins, the avatar is hidden at once
        // when shown, and the button row's bottom margin shrinks to 25 dp.
        if (isNeedShowAvatar) {
            setMargins(mLayoutTitle, UIUtil.dip2px(50), 0, UIUtil.dip2px(50), UIUtil.dip2px(20));
            mLayoutAvatar.animate().alpha(0).setDuration(0).setInterpolator(new LinearInterpolator()).start();
        } else {
            setMargins(mLayoutTitle, UIUtil.dip2px(50), 0, UIUtil.dip2px(50), UIUtil.dip2px(20));
        }
        setMargins(mBtnUpload, UIUtil.dip2px(35), UIUtil.dip2px(20), UIUtil.dip2px(35), UIUtil.dip2px(25));
        // Two lines and a visible cursor while typing.
        mTextTitle.setMaxLines(2);
        mTextTitle.setHintTextColor(getResources().getColor(R.color.lf_color_66ffffff));
        mTextTitle.setCursorVisible(true);
    }

    @Override
    public void onSoftKeyBoardHide(int dy) {
        Activity activity = getActivity();
        // The callback can arrive after the fragment detaches, so it returns before touching
        // resources.
        if(activity == null || !isAdded()){
            return;
        }
        // With an avatar, the block fades back over 300 ms after a 300 ms delay and the title
        // stays at two lines; without one, the title gets a 150 dp bottom margin and four lines.
        if (isNeedShowAvatar) {
            if (mLayoutAvatar != null) {
                mLayoutAvatar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutAvatar.animate().alpha(1).setDuration(300).setInterpolator(new LinearInterpolator()).start();
                    }
                }, 300);
            }
            mTextTitle.setMaxLines(2);
        } else {
            setMargins(mLayoutTitle, UIUtil.dip2px(50), 0, UIUtil.dip2px(50), UIUtil.dip2px(150));
            mTextTitle.setMaxLines(4);
        }
        // Restores the button row's 75 dp bottom margin and hides the cursor.
        setMargins(mBtnUpload, UIUtil.dip2px(35), UIUtil.dip2px(20), UIUtil.dip2px(35), UIUtil.dip2px(75));
        mTextTitle.setHintTextColor(getResources().getColor(R.color.lf_color_66ffffff));
        mTextTitle.setCursorVisible(false);

    }

    public void setAnimator(final View view, int from, int to) {
        // Animates an int bottom margin linearly from from to to over 300 ms, applying each
        // frame's value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (view != null) {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mLayoutTitle.getLayoutParams();
                    p.bottomMargin = value;
                    view.setLayoutParams(p);
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public void setMargins(View v, int left, int top, int right, int bottom) {
        // The cast to RelativeLayout.LayoutParams needs the view to sit in a RelativeLayout; views
        // without margin params are left unchanged.
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.setLayoutParams(p);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every pending message, including the two-second button re-enable and the avatar
		// fade.
		mHandler.removeCallbacksAndMessages(null);
	}
}
