/*
 * Runs the setup screen a streamer uses before going live, where they set a title, cover,
 * category, background, share target and live mode, then start the broadcast. initView binds the
 * views and sends every view click to onClick, which passes the tap to a ShowPresenter created in
 * onCreateView. The presenter calls back through the ShowView methods here to update views, open
 * panels, dialogs and pickers, and run the start animation. Activity results and resume/pause are
 * also forwarded to the presenter. One WeakHandler queues deferred UI work, and its pending posts
 * are cleared in onDestroyView and onDestroy.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.badoo.mobile.util.WeakHandler;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.activity.ClipImageActivity;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppInstallUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.common.IShareCallBack;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actorroom.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.event.StartLiveEvents;
import com.youku.laifeng.module.lfactorliveroom.livehouse.activity.PreCoverEditActivity;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants.LFLiveType;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.data.ShowModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.presenter.ShowPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorBgModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorCategory;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.CoverImageModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorDialogUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.FloatWindowUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorCategoryPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorPublishBgPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ShowView;
import com.youku.laifeng.module.room.livehouse.activity.ImageSelectorActivity;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.widget.dialog.ScreenRecordGuideDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ShowView that showPresenter drives, the click listener for every control bound in
 * initView, and the keyboard visibility listener for softKeyBoardViewGroup.
 */
public class PreShowFragment extends LiveBaseFragment<ActorRoomPresenter> implements View.OnClickListener, SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, ShowView {

    private EditText titleEdit;
    private TextView chooseTypeText;
    private ScrollView rootView;
    private View selectBgButton;
    private ImageView closeBtn;
    private ImageView changeCameraBtn;
    private ImageView instructionBtn;
    private ImageView faceStickerTip;
    private CheckBox weixinCheck;
    private CheckBox weiboCheck;
    private CheckBox qqCheck;
    private CheckBox weixinCircleCheck;
    /**
     * Starts true and is flipped by each switchCamera call.
     */
    private boolean cameraOpen = true;
    private LinearLayout titleLayout;
    private RelativeLayout buttonLayout;
    private FrameLayout startShowButton;
    private LinearLayout chooseLayout;
    private CardView changeCoverLayout;
    private View screenPopTipLayout;
    private GestureDetector gestureDetector;
    private TextView recordScreenText;

    /**
     * Names handed to categoryPanel. showCategoryPanel rebuilds the list on each call from the
     * non-null entries of the latest category list.
     */
    private ArrayList<String> categoryNames = new ArrayList<String>();
    private View beautyButton;
    private String mCurrentTitle;
    /**
     * Queue for this fragment's deferred UI work: toasts, button state, closing the waiting
     * dialog, the 3 s tip, the 500 ms share return and the 4 s start overlay. Runnables run later
     * on the looper of the thread that built the fragment.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Flipper position the live type is coming from. Only the screen-record branch of setLiveType
     * reads it, to pick the slide direction. setLiveType stores 0 or 2, and the fling handler sets
     * it just before its simulated click.
     */
    private int liveTypeIndex = 0;//默认是普通直播

    /**
     * Placeholder that initView replaces with the real status bar height.
     */
    private int statusBarHeight = 100;
    private int screenWidth;
    private int screenHeight;
    /**
     * Last value passed to setLiveType. showControls reads it to decide whether the instruction
     * button comes back.
     */
    private LFLiveType liveType = LFLiveType.LIVE_TYPE_SHOW;

    private ImageView coverImage;
    private TextView coverStateText;

    private ImageView startFrontView;
    private ImageView startBgView;
    private ImageView startOverlay;

    private SoftKeyBoardViewGroup softKeyBoardViewGroup;

    private ViewFlipper liveTypeFlipper;
    private TextView liveTypeShow;
    private TextView liveTypeRecord;
    private TextView liveTypeVoice;
    private View switchLiveTypeLayout;

    final int flingDistance = 250;//划动的最短距离
    final int flingVelocity = 1000;//flingAction中横向最小的速率

    private ShowPresenter showPresenter;
    private ShowModel showModel;
    private boolean finishOnStop; // 标志，该页面在 onStop 时候是否要 finish

    private ImageView anchorVerifiedTag;
    private ActorCategoryPanel categoryPanel;
    /**
     * Both panels are created on first show and then reused, so the listener attached at creation
     * stays in place for later shows.
     */
    private ActorPublishBgPanel bgPanel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the base class has not supplied dataHandler, this falls back to the
        // ActorRoomPresenter singleton. onAttach runs before onCreateView, which casts dataHandler
        // for ShowPresenter; applyBeautyImage and resetBeautyButton also go through it.
        if (dataHandler == null) {
            dataHandler = ActorRoomPresenter.getInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the presenter exists, so nothing reached from initView may touch
        // showPresenter. The presenter is attached only after every view it drives is bound.
        View v = inflater.inflate(R.layout.lf_fragment_pre_show, container, false);
        initView(v);
        // Pans the window instead of resizing it when the keyboard opens, so the layout is not
        // squeezed while the title is edited.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        showModel = new ShowModel();
        showPresenter = new ShowPresenter(getActivity(), showModel, (ActorRoomPresenter) dataHandler);
        showPresenter.attachView(this);
        return v;
    }

    /**
     * Turns a horizontal swipe into a tap on the neighbouring live type label, so swiping takes
     * the same onClick-to-presenter path as tapping. Flipper child 0 is show, 1 is screen record
     * and 2 is voice, matching setLiveType.
     */
    private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Swipes are ignored unless all three live type labels are visible.
            if (liveTypeShow.getVisibility() == View.VISIBLE && liveTypeRecord.getVisibility() == View.VISIBLE && liveTypeVoice.getVisibility() == View.VISIBLE) {
                // A swipe counts only if it moves more than flingDistance px and faster than
                // flingVelocity px/s horizontally. For example, a drag from x=600 to x=300 at 1500
                // px/s is a left fling: on child 0 it taps the record label, and on child 2
                // nothing happens.
                if ((e1.getX() - e2.getX()) > flingDistance && Math.abs(velocityX) > flingVelocity) {
                    // Fling left
                    if (liveTypeFlipper.getDisplayedChild() == 0) {
                        // Records the position being left before the click, so setLiveType's
                        // screen-record branch slides the new label in from the right when coming
                        // from 0 and from the left when coming from 2.
                        liveTypeIndex = 0;
                        liveTypeRecord.performClick();
                    } else if (liveTypeFlipper.getDisplayedChild() == 1) {
                        liveTypeIndex = 1;
                        liveTypeVoice.performClick();
                    }
                    LogUtil.i("devuser", "Fling left");
                } else if ((e2.getX() - e1.getX()) > flingDistance && Math.abs(velocityX) > flingVelocity) {
                    // Fling right
                    if (liveTypeFlipper.getDisplayedChild() == 1) {
                        liveTypeIndex = 1;
                        liveTypeShow.performClick();
                    } else if (liveTypeFlipper.getDisplayedChild() == 2) {
                        liveTypeIndex = 2;
                        liveTypeRecord.performClick();
                    }
                    LogUtil.i("devuser", "Fling right");
                }
            }
            // Returns true even when no swipe matched, so the touch listener reports every fling
            // as consumed.
            return true;
        }
    };

    /**
     * Binds the inflated views, wires listeners and sets up touch handling. liveTypeFlipper and
     * recordScreenText are looked up in the host activity's view tree rather than in ll, so the
     * activity must already hold those ids when onCreateView runs.
     */
    private void initView(View ll) {
        gestureDetector = new GestureDetector(getContext(), flingListener);
        rootView = ll.findViewById(R.id.root_view);
        softKeyBoardViewGroup = (SoftKeyBoardViewGroup) ll.findViewById(R.id.softKeyBoardViewGroup);
        softKeyBoardViewGroup.setSoftKeyBoardVisiablityChangedListener(this);
        statusBarHeight = UIUtil.getStatusBarHeight(getContext());
        // Keyboard offset is the status bar height plus 300 px; with a 60 px status bar the offset
        // is 360.
        softKeyBoardViewGroup.setOffsetHeight(statusBarHeight + 300);
        liveTypeFlipper = (ViewFlipper) getActivity().findViewById(R.id.live_view_switcher);
        recordScreenText = (TextView) getActivity().findViewById(R.id.lf_record_screen_text);
        anchorVerifiedTag = (ImageView) ll.findViewById(R.id.tv_anchor_verified_tag);
        changeCameraBtn = (ImageView) ll.findViewById(R.id.btnChangeCamera);
        closeBtn = (ImageView) ll.findViewById(R.id.btnClose);
        coverImage = (ImageView) ll.findViewById(R.id.iv_cover_image);
        titleLayout = (LinearLayout) ll.findViewById(R.id.layoutTitle);
        changeCoverLayout = (CardView) ll.findViewById(R.id.ly_change_cover);
        coverStateText = (TextView) ll.findViewById(R.id.tv_cover_state);
        titleEdit = (EditText) ll.findViewById(R.id.textTitle);
        chooseTypeText = (TextView) ll.findViewById(R.id.tv_choose_type);
        chooseLayout = (LinearLayout) ll.findViewById(R.id.ll_choose_layout);
        instructionBtn = (ImageView) ll.findViewById(R.id.btn_instruction);
        weiboCheck = (CheckBox) ll.findViewById(R.id.btnWeibo);
        weixinCheck = (CheckBox) ll.findViewById(R.id.btnWeixin);
        qqCheck = (CheckBox) ll.findViewById(R.id.btnQQ);
        weixinCircleCheck = (CheckBox) ll.findViewById(R.id.btnWeixinCircle);
        buttonLayout = (RelativeLayout) ll.findViewById(R.id.layoutBtn);
        beautyButton = ll.findViewById(R.id.btnBeautyShow);
        faceStickerTip = ll.findViewById(R.id.iv_face_sticker_tip);
        // The face sticker tip shows until the beauty button is first tapped, because onClick then
        // clears the setting.
        if (ActorSettings.shouldShowFaceStickerTip()) {
            faceStickerTip.setVisibility(View.VISIBLE);
        } else {
            faceStickerTip.setVisibility(View.GONE);
        }
        startShowButton = (FrameLayout) ll.findViewById(R.id.btnStartShow);
        selectBgButton = ll.findViewById(R.id.btnSelectBg);
        startBgView = (ImageView) ll.findViewById(R.id.btn_start_bg);
        startFrontView = (ImageView) ll.findViewById(R.id.btn_start_front);

        liveTypeShow = (TextView) ll.findViewById(R.id.tv_live_type_show);
        liveTypeRecord = (TextView) ll.findViewById(R.id.tv_live_type_record);
        liveTypeVoice = (TextView) ll.findViewById(R.id.tv_live_type_voice);
        screenPopTipLayout = ll.findViewById(R.id.lf_screen_pop_tip_layout);
        switchLiveTypeLayout = ll.findViewById(R.id.lf_swtich_live_type_layout);

        // Every listener below is this fragment, so all taps meet in onClick and are told apart by
        // view id.
        UIUtil.addClickEffect(startShowButton);
        instructionBtn.setOnClickListener(this);
        changeCameraBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        weiboCheck.setOnClickListener(this);
        weixinCheck.setOnClickListener(this);
        weixinCircleCheck.setOnClickListener(this);
        qqCheck.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        startShowButton.setOnClickListener(this);
        selectBgButton.setOnClickListener(this);
        changeCoverLayout.setOnClickListener(this);
        chooseTypeText.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        liveTypeShow.setOnClickListener(this);
        liveTypeRecord.setOnClickListener(this);
        liveTypeVoice.setOnClickListener(this);
        // Full display size in px, later passed to selectBackground when a background is picked.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // An empty title shows a hint only while unfocused. Losing focus also closes the keyboard.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    titleEdit.setHint("");
                } else {
                    if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                        titleEdit.setHint("输入标题开始精彩直播");
                    }
                    hideKeyboard(view);
                }
            }
        });

        // Caps the title length as it is typed; see textWatcher.
        titleEdit.addTextChangedListener(textWatcher);
        refreshShareButtons();
        loadStartBgImage();
        // Asks the scroll view's parents not to intercept touches, so swipes can reach the gesture
        // detector.
        rootView.requestDisallowInterceptTouchEvent(true);
        // Routes raw touches on the keyboard container into gestureDetector, which is how
        // flingListener gets swipes.
        softKeyBoardViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Loads a remote image into the front layer of the start button and starts a looping breath
     * animation on the layer behind it.
     */
    private void loadStartBgImage() {
        Phenix.instance().load("https://img.cdn.example/tfs/TB1.LTvnUY1gK0jSZFMXXaWcVXa-196-196.png")
                .into(startFrontView);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_start_live_icon_breath_anim);
        startBgView.startAnimation(animation);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The permission response extras are forwarded only when the data extra exists. Code,
        // message and topic id may still be null when they reach the presenter.
        Intent intent = getActivity().getIntent();
        String permissionResponseData = intent.getStringExtra("intent_permission_response_data");
        String permissionResponseCode = intent.getStringExtra("intent_permission_response_code");
        String permissionResponseMsg = intent.getStringExtra("intent_permission_response_msg");
        String topicId = intent.getStringExtra("topic_id");
        if (permissionResponseData != null) {
            showPresenter.handlePermissionResponse(permissionResponseData, permissionResponseCode, permissionResponseMsg, topicId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter unchanged, including request codes 5 and 101 from
        // openCoverEditor and 6 from the background panel's image picker.
        showPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        showPresenter.onResume();
        // Enter and exit tracking are paired with onPause below, so each resume is matched by an
        // exit report.
        UTManager.InteractionTrack.reportActivityEnter2(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        showPresenter.onPause();
        UTManager.InteractionTrack.reportActivityExit2(getActivity());
    }

    /**
     * 隐藏没有安装的分享按钮
     */
    private void refreshShareButtons() {
        boolean isQQInstall = AppInstallUtils.isQQInstalled(getActivity());
        boolean isWeixinInstall = AppInstallUtils.isWeixinInstalled(getActivity());
        boolean isWeiboInstall = AppInstallUtils.isWeiboInstalled(getActivity());
        qqCheck.setVisibility(isQQInstall ? View.VISIBLE : View.GONE);
        weixinCheck.setVisibility(isWeixinInstall ? View.VISIBLE : View.GONE);
        weixinCircleCheck.setVisibility(isWeixinInstall ? View.VISIBLE : View.GONE);
        weiboCheck.setVisibility(isWeiboInstall ? View.VISIBLE : View.GONE);
    }

    // 中文字符按两个长度计算
    private int getStrLength(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uffe5]";
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * Keeps the title within mMaxLength width units and keeps the cursor at the end after each
     * edit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editable = s.toString();
            // Removes characters from the end until the count fits. For example, 11 CJK characters
            // count 22, so one is dropped to leave 10 at 20.
            if (getStrLength(editable) > mMaxLength) {
                while (getStrLength(editable) > mMaxLength) {
                    editable = editable.substring(0, editable.length() - 1);
                }
                // setText fires this watcher again, but the trimmed text now fits, so the second
                // pass does nothing.
                titleEdit.setText(editable);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Moves the cursor to the end, since setText during trimming would otherwise leave it
            // at the start.
            titleEdit.setSelection(titleEdit.getText().length());
        }
    };

    /**
     * Limit in the units of getStrLength: 20 ASCII characters or 10 CJK characters.
     */
    private int mMaxLength = 20;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnClose) {
            showPresenter.onCloseClicked();
        } else if (id == R.id.btnChangeCamera) {
            showPresenter.onChangeCameraClicked();
        } else if (id == R.id.btnStartShow) {
            // Repeated taps on the start button within UIUtil's double-click window are ignored,
            // so startLive is not fired twice.
            if (!UIUtil.isFastDoubleClick()) {
                hideKeyboard(titleEdit);
                // Child 1 is screen recording. Only that mode checks device support, and it asks
                // about a wired headset before startLive; the other modes start at once.
                if (liveTypeFlipper.getDisplayedChild() == 1) {
                    if (ActorSettings.isScreenRecordUnsupported()) {
                        showToast("该机型暂时不支持录屏开播功能");
                        return;
                    }
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    // With a wired headset in, startLive runs only after the user confirms in the
                    // dialog.
                    if (audioManager.isWiredHeadsetOn()) {
                        ActorDialogUtil.showHeadsetDialog(getContext(), new LFDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                showPresenter.startLive();
                            }
                        });
                    } else {
                        showPresenter.startLive();
                    }
                } else {
                    showPresenter.startLive();
                }
            }
        } else if (id == R.id.btnWeibo) {
            // Share codes 1 to 4 are weiboCheck, weixinCircleCheck, weixinCheck and qqCheck, the
            // same mapping setShareChecked uses.
            showPresenter.onShareClicked(1);

        } else if (id == R.id.btnWeixinCircle) {
            showPresenter.onShareClicked(2);

        } else if (id == R.id.btnWeixin) {
            showPresenter.onShareClicked(3);

        } else if (id == R.id.btnQQ) {
            showPresenter.onShareClicked(4);

        } else if (id == R.id.btnBeautyShow) {
            showPresenter.onBeautyClicked();
            // The first beauty tap hides the face sticker tip for good by saving the flag, so
            // later initView and setBeautyVisible calls keep it hidden.
            if (ActorSettings.shouldShowFaceStickerTip()) {
                faceStickerTip.setVisibility(View.GONE);
                ActorSettings.setShowFaceStickerTip(false);
            }

        } else if (id == R.id.btnSelectBg) {
            showPresenter.onSelectBgClicked();

        } else if (id == R.id.ll_choose_layout) {
            showPresenter.onChooseCategoryClicked();

        } else if (id == R.id.ly_change_cover) {
            showPresenter.onChangeCoverClicked();

        } else if (id == R.id.tv_live_type_show) {
            showPresenter.onLiveTypeShowClicked();
        } else if (id == R.id.tv_live_type_record) {
            showPresenter.onLiveTypeRecordClicked();
        } else if (id == R.id.tv_live_type_voice) {
            showPresenter.onLiveTypeVoiceClicked();
        } else if (id == R.id.btn_instruction) {
            showPresenter.showInstruction(getActivity());
        }
    }

    /**
     * 设置分享按钮状态
     */
    private void setShareChecked(int platform) {
        weiboCheck.setChecked(platform == 1);
        weixinCircleCheck.setChecked(platform == 2);
        weixinCheck.setChecked(platform == 3);
        qqCheck.setChecked(platform == 4);
    }

    /**
     * Does nothing once the fragment is detached from its activity. Otherwise it closes the
     * keyboard on the given view's window.
     */
    private void hideKeyboard(View view) {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A null path is ignored. Otherwise the crop screen starts from the activity with request code
     * 4.
     */
    public void cropCoverImage(final String imagePath) {
        if (imagePath == null) {
            return;
        }
        ClipImageActivity.startForResult(getActivity(), imagePath, 4);
    }

    /**
     * Drops the keyboard listener and every pending post, so delayed runnables such as the 4 s
     * overlay or 3 s tip cannot touch views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        softKeyBoardViewGroup.setSoftKeyBoardVisiablityChangedListener(null);
        mHandler.removeCallbacks(waitingDialogRunnable);
        mHandler.removeCallbacks(returnRunnable);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSoftKeyBoardShow(int softKeyboardHeight) {
        // fragment在activity中不可见时应该不响应各种回调
        if (titleEdit != null && isAdded() && !isDetached()) {
            titleEdit.setHint(null);
            titleEdit.setCursorVisible(true);
        }
    }

    @Override
    public void onSoftKeyBoardHide(int softKeyboardHeight) {
        // fragment在activity中不可见时应该不响应各种回调
        if (titleEdit != null && isAdded() && !isDetached()) {
            // Restores the hint in white and hides the cursor once the keyboard closes.
            UIUtil.getStatusBarHeight(getContext());
            titleEdit.setHint("输入标题开启精彩直播");
            titleEdit.setHintTextColor(getResources().getColor(R.color.lf_color_ffffff));
            titleEdit.setCursorVisible(false);
        }
    }

    @Override
    protected boolean needsEventBus() {
        // Turns on event bus registration in the base class, which is how onEventMainThread at the
        // end of this class receives start errors.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // After markFinishOnStop, leaving the screen finishes the activity, unless it is already
        // finishing.
        if (finishOnStop && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Uses INVISIBLE so the hidden controls keep their space in the layout. The instruction button
     * alone is set to GONE.
     */
    public void hideControls() {
        qqCheck.setVisibility(View.INVISIBLE);
        weixinCheck.setVisibility(View.INVISIBLE);
        weixinCircleCheck.setVisibility(View.INVISIBLE);
        weiboCheck.setVisibility(View.INVISIBLE);
        buttonLayout.setVisibility(View.INVISIBLE);
        titleLayout.setVisibility(View.INVISIBLE);
        switchLiveTypeLayout.setVisibility(View.INVISIBLE);
        anchorVerifiedTag.setVisibility(View.INVISIBLE);
        instructionBtn.setVisibility(View.GONE);
        hideKeyboard(titleEdit);
    }

    public void showControls() {
        // Install state is checked again because apps may have changed while the controls were
        // hidden. The instruction button comes back only for screen record.
        boolean isQQInstall = AppInstallUtils.isQQInstalled(getActivity());
        boolean isWeixinInstall = AppInstallUtils.isWeixinInstalled(getActivity());
        boolean isWeiboInstall = AppInstallUtils.isWeiboInstalled(getActivity());
        qqCheck.setVisibility(isQQInstall ? View.VISIBLE : View.GONE);
        weixinCheck.setVisibility(isWeixinInstall ? View.VISIBLE : View.GONE);
        weixinCircleCheck.setVisibility(isWeixinInstall ? View.VISIBLE : View.GONE);
        weiboCheck.setVisibility(isWeiboInstall ? View.VISIBLE : View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        if (liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            instructionBtn.setVisibility(View.VISIBLE);
        }
        switchLiveTypeLayout.setVisibility(View.VISIBLE);
        anchorVerifiedTag.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        hideKeyboard(titleEdit);
        getActivity().finish();
    }

    @Override
    public void switchCamera() {
        // Each call flips cameraOpen.
        if (cameraOpen) {
            Drawable drawable = getResources().getDrawable(R.drawable.lf_ic_publish_render_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cameraOpen = false;
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.lf_ic_publish_render_close);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cameraOpen = true;
        }
    }

    @Override
    public void setControlsHidden(boolean hidden) {
        // Called with true from playStartAnimation and with false after a start error.
        if (hidden) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void setAnchorVerified(boolean verified) {
        if (verified) {
            anchorVerifiedTag.setImageResource(R.drawable.lf_publish_name_veritified);
        } else {
            anchorVerifiedTag.setImageResource(R.drawable.lf_publish_name_not_veritified);
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void resetView() {
    }

    @Override
    public void showBgPanel(List<ActorBgModel> models, long actorId) {
        if (bgPanel == null) {
            bgPanel = ActorPublishBgPanel.newInstance();
            bgPanel.setPanelListener(new ActorPublishBgPanel.PanelListener() {
                @Override
                public void onCameraSelected() {
                    // When canAddCustomBg is false the picker is not opened and a toast about the
                    // 10-image limit shows instead.
                    if (bgPanel != null && bgPanel.canAddCustomBg()) {
                        Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        showToast("最多只能自定义10张背景图哦");
                    }
                }

                @Override
                public void onCustomBgSelected(String uri) {
                    showPresenter.uploadCustomBg(uri);
                }

                @Override
                public void onBgSelected(String url) {
                    showPresenter.selectBackground(url, screenWidth, screenHeight);
                }

                @Override
                public void onBgCleared() {
                    showPresenter.clearBackground();
                }
            });
        }
        // Background models are refreshed on every call, but the panel is shown and given actorId
        // only if it is not already added.
        bgPanel.setBgModels(models);
        if (!bgPanel.isAdded()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            bgPanel.show(fm, "ActorPublishBgPanel");
            bgPanel.setActorId(actorId);
        }

    }

    @Override
    public void showCategoryPanel(List<ActorCategory> categories) {
        // A null or empty category list opens nothing.
        if (categories == null || categories.size() == 0) {
            return;
        }

        if (categoryNames != null) {
            categoryNames.clear();
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i) != null) {
                categoryNames.add(categories.get(i).name);
            }
        }

        if (categoryPanel == null) {
            categoryPanel = ActorCategoryPanel.newInstance();
            categoryPanel.setItemClickListener(new ActorCategoryPanel.CategoryItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    showPresenter.selectCategory(index);
                }
            });
        }
        // Preselects whichever name chooseTypeText shows now, so the panel highlights the current
        // choice.
        categoryPanel.setSelectedCategory(String.valueOf(chooseTypeText.getText()));
        categoryPanel.setCategories(categoryNames);
        if (!categoryPanel.isAdded()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            categoryPanel.show(fm, "ActorCategoryPanel");
        }
    }

    @Override
    public void showFeatureDialog(final int type) {
        // Type 1 shows the screen record guide; types 2 and 3 ask for confirmation before
        // confirmLiveType; any other type does nothing.
        if (type == 1) {
            ScreenRecordGuideDialog screenRecordGuideDialog = new ScreenRecordGuideDialog();
            // The guide dialog is a platform dialog fragment, so it goes through the activity's
            // platform FragmentManager, not the support one.
            screenRecordGuideDialog.show(getActivity().getFragmentManager(), "");
        } else if (type == 2 || type == 3) {
            ActorDialogUtil.showLiveTypeDialog(getContext(), type, new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    showPresenter.confirmLiveType(type);
                }
            });
        }
    }

    @Override
    public void markFinishOnStop() {
        // Read in onStop; nothing in this class clears it.
        this.finishOnStop = true;
    }

    @Override
    public void showOverlayPermissionDialog() {
        ActorDialogUtil.showOverlayPermissionDialog(getActivity(), new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                try {
                    // Opens the system overlay permission screen for this package. If no activity
                    // handles it, a toast asks the user to enable the permission by hand.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    // Started from the activity rather than this fragment, so result 12 arrives at
                    // the activity's onActivityResult, not at this fragment's.
                    getActivity().startActivityForResult(intent, 12);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "请手动去手机系统设置中打开悬浮窗权限");
                }
            }
        });
    }

    @Override
    public String getTitle() {
        // Returns the text as it stands now, after any trimming by textWatcher.
        return titleEdit.getText().toString();
    }

    @Override
    public void setTitle(String theme) {
        // Ignored before the views are bound. A title longer than 20 units is trimmed by
        // textWatcher as it is set, so getTitle can differ from mCurrentTitle.
        if (titleEdit != null) {
            mCurrentTitle = theme;
            titleEdit.setText(theme);
        }
    }

    @Override
    public void setShareType(int shareType) {
        setShareChecked(shareType);
    }

    @Override
    public void openCoverEditor(CoverImageModel coverImageModel) {
        // Picks the editor by what the model holds. Existing cover sizes open the editor with all
        // three, a pending local path opens it with that path, and otherwise the image picker
        // opens with code 101.
        if (coverImageModel.hasCoverImages()) {
            Intent intent = new Intent(getActivity(), PreCoverEditActivity.class);
            intent.putExtra("coverW1H1", coverImageModel.coverW1H1);
            intent.putExtra("coverW16H9", coverImageModel.coverW16H9);
            intent.putExtra("coverW9H16", coverImageModel.coverW9H16);
            startActivityForResult(intent, 5);
        } else if (!TextUtils.isEmpty(coverImageModel.path)) {
            Intent intent = new Intent(getActivity(), PreCoverEditActivity.class);
            intent.putExtra("coverPath", coverImageModel.path);
            // The path is consumed here. A later call with no cover images falls through to the
            // image picker.
            coverImageModel.path = "";
            startActivityForResult(intent, 5);
        } else {
            Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void setCoverState(String url, String text) {
        // The text is always set. An empty url keeps whatever image was loaded before.
        coverStateText.setText(text);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(url, coverImage, LFImageLoaderTools.getInstance().getRoundedRectOption());
        }
    }

    @Override
    public void updateBgPanel(String url, long actorId) {
        // Adds the uploaded background only while the panel's dialog exists; otherwise the url is
        // dropped.
        if (bgPanel != null && bgPanel.getDialog() != null) {
            bgPanel.addCustomBg(url, actorId);
        }
    }

    @Override
    public void onCoverSelected(String imagePath) {
        // Marks the cover state with 1 before cropping, even when the path is null and
        // cropCoverImage returns early.
        showPresenter.updateCoverStatus(1);
        cropCoverImage(imagePath);
    }

    @Override
    public void setChooseTypeText(String categoryName) {
        chooseTypeText.setText(categoryName);
    }

    private Runnable waitingDialogRunnable = new Runnable() {
        @Override
        public void run() {
            WaitingProgressDialog.show(getActivity(), "请稍后...", false, true);
        }
    };

    @Override
    public void hideLoadingView() {
        // Cancels a pending returnRunnable, then closes the waiting dialog on mHandler if one is
        // open.
        mHandler.removeCallbacks(returnRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (WaitingProgressDialog.isShowingDialog()) {
                    WaitingProgressDialog.close();
                }
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // Posted to mHandler rather than shown inline, so callers get the same queued path as the
        // other view updates.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCenterToast(getContext(), msg);
            }
        });
    }

    @Override
    public void setStartButtonEnabled(final boolean enabled) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startShowButton.setEnabled(enabled);
            }
        });
    }

    @Override
    public void shareToPlatform(LFShare lfShare) {
        // Each finish callback checks shareFinished first, so returnRunnable is scheduled at most
        // once, 500 ms after the first finish.
        ServiceLocator.getService(IShare.class).shareCallBack(getActivity(), 8, lfShare, new IShareCallBack() {

            @Override
            public void finish() {
                if (shareFinished) return;
                shareFinished = true;
                mHandler.postDelayed(returnRunnable, 500);
            }
        });
    }

    /**
     * Set on the first share finish; nothing in this class resets it, so later shares do not
     * schedule returnRunnable again.
     */
    boolean shareFinished = false;
    /**
     * After sharing returns, shows the record label if in screen-record mode and starts the start
     * animation.
     */
    private Runnable returnRunnable = new Runnable() {
        @Override
        public void run() {
            showRecordTextIfRecording();
            playStartAnimation();
        }
    };

    @Override
    public void applyBeautyImage(final Bitmap bitmap) {
        // Dims the beauty and camera buttons to 0.6 alpha and disables them while the bitmap is
        // applied. resetBeautyButton undoes both.
        if (dataHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    beautyButton.setAlpha(0.6f);
                    changeCameraBtn.setAlpha(0.6f);
                    changeCameraBtn.setEnabled(false);
                    beautyButton.setEnabled(false);
                    dataHandler.applyBeautyImage(bitmap);
                }
            });
        }
    }

    @Override
    public void resetBeautyButton() {
        if (dataHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    beautyButton.setAlpha(1.0f);
                    changeCameraBtn.setAlpha(1.0f);
                    changeCameraBtn.setEnabled(true);
                    beautyButton.setEnabled(true);
                    dataHandler.resetBeautyButton();
                }
            });
        }
    }

    @Override
    public void showCoverChangeDialog() {
        // Confirming the dialog takes the same path as tapping the cover card.
        ActorDialogUtil.showCoverChangeDialog(getContext(), new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                showPresenter.onChangeCoverClicked();
            }
        });
    }

    @Override
    public void setLiveType(LFLiveType liveType) {
        // Stores the type, moves the flipper (0 show, 1 record, 2 voice), marks only the matching
        // label as selected and shows the beauty controls only for show mode.
        this.liveType = liveType;
        if (liveType == LFLiveType.LIVE_TYPE_SHOW) {
            liveTypeFlipper.setInAnimation(getContext(), R.anim.lf_anim_left_fade_in);
            liveTypeFlipper.setOutAnimation(getContext(), R.anim.lf_anim_right_fade_out);
            liveTypeFlipper.setDisplayedChild(0);
            liveTypeIndex = 0;
            instructionBtn.setVisibility(View.GONE);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeShow, true);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeRecord, false);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeVoice, false);
            setBeautyVisible(true);
        } else if (liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {

            // Slide direction depends on where the flipper came from. From 0 the record label
            // slides in from the right; from 2 it comes from the left. This branch leaves
            // liveTypeIndex unchanged.
            if (liveTypeIndex == 0) {
                liveTypeFlipper.setInAnimation(getContext(), R.anim.lf_anim_right_fade_in);
                liveTypeFlipper.setOutAnimation(getContext(), R.anim.lf_anim_left_fade_out);
            } else {
                liveTypeFlipper.setInAnimation(getContext(), R.anim.lf_anim_left_fade_in);
                liveTypeFlipper.setOutAnimation(getContext(), R.anim.lf_anim_right_fade_out);
            }

            liveTypeFlipper.setDisplayedChild(1);
            instructionBtn.setVisibility(View.VISIBLE);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeShow, false);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeRecord, true);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeVoice, false);
            setBeautyVisible(false);
        } else if (liveType == LFLiveType.LIVE_TYPE_VOICE) {
            liveTypeFlipper.setInAnimation(getContext(), R.anim.lf_anim_right_fade_in);
            liveTypeFlipper.setOutAnimation(getContext(), R.anim.lf_anim_left_fade_out);
            liveTypeFlipper.setDisplayedChild(2);
            liveTypeIndex = 2;
            instructionBtn.setVisibility(View.GONE);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeShow, false);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeRecord, false);
            FloatWindowUtil.setLiveTypeSelected(getContext(), liveTypeVoice, true);
            setBeautyVisible(false);
        }
    }

    @Override
    public void showScreenPopTip() {
        // Shows the tip and hides it again 3000 ms later, unless mHandler was cleared first.
        screenPopTipLayout.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                screenPopTipLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void showRecordTextIfRecording() {
        // Shows the record label only when the flipper is on child 1, screen recording.
        if (liveTypeFlipper.getDisplayedChild() == 1) {
            recordScreenText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开播的具体efffect
     */
    @Override
    public void playStartAnimation() {
        // Hides the controls, puts a 103 dp overlay image in the centre of softKeyBoardViewGroup,
        // and after 4000 ms tells the presenter the animation ended and removes the overlay.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setControlsHidden(true);

                Context c;
                // With no context the controls stay hidden and no overlay or end callback is
                // scheduled.
                if ((c = getContext()) == null) return;
                startOverlay = new ImageView(c);
                Phenix.instance().load("https://img.cdn.example/tfs/TB1GOjxnQY2gK0jSZFgXXc5OFXa-206-206.png")
                        .into(startOverlay);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtil.dip2px(103), UIUtil.dip2px(103));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                softKeyBoardViewGroup.addView(startOverlay, params);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPresenter.onStartAnimationEnd();
                        showRecordTextIfRecording();
                        removeStartOverlay();
                    }
                }, 4000);
            }
        });
    }

    @Override
    public void showExitConfirm() {
        // The positive button does nothing; only the cancel path quits the room.
        ActorDialogUtil.showExitConfirmDialog(getContext(), new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
            }
        }, new LFDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                showPresenter.quitRoom(true);
            }
        });
    }

    @Override
    public void showWarningDialog() {
        ActorDialogUtil.showWarningDialog(getContext(), new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    private void setBeautyVisible(boolean visible) {
        // Only show mode keeps beauty, background and camera buttons. The face sticker tip also
        // depends on its saved flag.
        if (visible) {
            beautyButton.setVisibility(View.VISIBLE);
            selectBgButton.setVisibility(View.VISIBLE);
            changeCameraBtn.setVisibility(View.VISIBLE);
            if (ActorSettings.shouldShowFaceStickerTip()) {
                faceStickerTip.setVisibility(View.VISIBLE);
            } else {
                faceStickerTip.setVisibility(View.GONE);
            }
        } else {
            beautyButton.setVisibility(View.GONE);
            selectBgButton.setVisibility(View.GONE);
            changeCameraBtn.setVisibility(View.GONE);
            faceStickerTip.setVisibility(View.GONE);
        }
    }

    private void removeStartOverlay() {
        // Removes the overlay only if it is still attached, so a repeated call or a view already
        // gone is harmless.
        if (startOverlay != null && startOverlay.getParent() != null) {
            if (startOverlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) startOverlay.getParent()).removeView(startOverlay);
            }
        }
    }

    public void onEventMainThread(StartLiveEvents.LiveStartErrorEvent event) {
        // Shows the error code in the toast, e.g. code -1 gives "开播失败（-1)请重新尝试", and brings the
        // hidden controls back so the user can try again.
        showToast("开播失败（" + event.errorCode + ")请重新尝试");
        setControlsHidden(false);
    }

}
