/*
 * Drives the pre-broadcast setup screen, where the user picks one of three live types (camera
 * show, screen recording, voice), edits a title of at most 20 weighted characters, and chooses a
 * cover, category and background. Clicks, swipes and keyboard events are passed to
 * PreShowPresenter, which calls back into the view methods here to update widgets, open pickers
 * and start the stream. The hosting activity, reached through LiveDataHandler, owns the view
 * flipper, the RTC engine and the room id. onActivityCreated must run before any click, because it
 * builds the presenter and registers this fragment as an engine listener, and onDestroyView undoes
 * that registration. All delayed work goes through mHandler, and its queue is cleared when the
 * view is destroyed.
 */
package com.youku.laifeng.livestudio.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.common.IShareCallBack;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.api.LiveApi;
import com.youku.laifeng.module.room.livehouse.activity.ImageSelectorActivity;
import com.youku.laifeng.livestudio.activity.PreCoverEditActivity;
import com.youku.laifeng.livestudio.listener.NetworkStateListener;
import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.dialog.ActorPublishBgPanel;
import com.youku.laifeng.livestudio.dialog.LFCoverCheckDialog;
import com.youku.laifeng.livestudio.presenter.PreShowPresenter;
import com.youku.laifeng.livestudio.utils.DialogUtil;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;
import com.youku.laifeng.livestudio.utils.ImageLoader;
import com.youku.laifeng.livestudio.model.ActorBgModel;
import com.youku.laifeng.livestudio.model.ActorCategoryModel;
import com.youku.laifeng.livestudio.model.CoverImageModel;
import com.youku.laifeng.livestudio.model.StartLiveModel;
import com.youku.laifeng.livestudio.view.ActorCategoryPanel;
import com.youku.laifeng.livestudio.view.LivePreviewListener;

import java.util.ArrayList;
import java.util.List;

public class PreShowFragment extends Fragment implements View.OnClickListener, SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, NetworkStateListener, LivePreviewListener {
    /**
     * Most methods start by asking AndroidInstantRuntime whether this field supports their key; if
     * it does, the arguments go to ipc$dispatch, its result is returned, and the body below is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    //屏幕高度和宽度
    private int screenWidth;
    /**
     * Display size in pixels, read once in initView and passed to presenter.selectActorBg when an
     * actor background is picked from the panel.
     */
    private int screenHeight;

    /**
     * Set in onAttach only when the context implements LiveDataHandler. onActivityCreated,
     * setLiveType and the start flow dereference it without a check, so the fragment only works
     * inside such an activity.
     */
    private LiveDataHandler host;
    private ImageView closeButton;
    private ImageView changeCameraButton;
    private View beautyButton;
    private ImageView faceStickerTip;
    private FrameLayout startShowButton;
    private View selectBgButton;
    private com.taobao.uikit.extend.feature.view.TUrlImageView blurBackground;
    private View blurShadow;
    private LinearLayout titleLayout;
    private CardView changeCoverCard;
    private ImageView coverImage;

    private RelativeLayout bottomLayout;
    private EditText titleEdit;
    private TextView coverStateText;

    private LinearLayout chooseLayout;
    private TextView chooseTypeText;
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ActorCategoryPanel categoryPanel;
    private ActorPublishBgPanel bgPanel;
    private PreShowPresenter presenter;
    //一个摄像头开关的标识
    private boolean cameraOpen = true;

    //页面公用handler
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Index of the flipper child the fling listener last saw (0 show, 1 screen record, 2 voice).
     * setLiveType reads it to pick the slide direction when it switches to screen recording.
     */
    private int liveTypeIndex = 0;
    private SoftKeyBoardViewGroup keyBoardViewGroup;
    private ImageView loadingImage;
    private ScrollView rootScrollView;
    private GestureDetector gestureDetector;
    /**
     * Becomes true only through setFinishOnStop. Once set, the next onStop finishes the activity
     * unless it is already finishing.
     */
    private boolean finishOnStop;
    /**
     * Holds a default of 100 until initView replaces it with the measured status bar height.
     */
    private int statusBarHeight = 100;
    private LFLiveType liveType = LFLiveType.LIVE_TYPE_SHOW;
    /**
     * Set after the start button is handled. From then on onFling returns early, so a swipe cannot
     * change the live type during the start sequence.
     */
    private boolean startClicked = false;
    private TextView liveTypeShowText;
    private TextView liveTypeRecordText;
    private TextView liveTypeVoiceText;
    private PopupWindow popupWindow;
    private ImageView instructionButton;
    private View switchLiveTypeLayout;
    private View popTipLayout;
    /**
     * Thresholds for a horizontal swipe on the keyboard container: at least 250 px of travel and a
     * horizontal speed above 1000 px/s, as GestureDetector reports it.
     */
    final int flingMinDistance = 250;
    final int flingMinVelocity = 1000;
    /**
     * Turns horizontal swipes into clicks on the live-type labels, so switching type goes through
     * the same onClick path as tapping a label. A left swipe moves one type to the right (show to
     * record, record to voice); a right swipe moves one type back.
     */
    private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47241")) {
                return ((Boolean) ipChange.ipc$dispatch("47241", new Object[]{this, e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
            }
            if (startClicked) {
                return true;
            }
            // e1 is the down event and e2 the current one. For example, a move from x=600 to x=320
            // at velocityX=-1400 gives 280 > 250 and |-1400| > 1000, so it counts as a left fling.
            if (e1.getX() - e2.getX() > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
                // The flipper child index decides the target type. On voice (index 2) a left fling
                // matches neither branch and does nothing, just as a right fling does nothing on
                // show (index 0).
                if (host.getDisplayedChildIndex() == 0) {
                    liveTypeIndex = 0;
                    liveTypeRecordText.performClick();
                } else if (host.getDisplayedChildIndex() == 1) {
                    liveTypeIndex = 1;
                    liveTypeVoiceText.performClick();
                }
                LogUtil.i("devlog", "Fling left");
            } else if (e2.getX() - e1.getX() > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
                if (host.getDisplayedChildIndex() == 1) {
                    liveTypeIndex = 1;
                    liveTypeShowText.performClick();
                } else if (host.getDisplayedChildIndex() == 2) {
                    liveTypeIndex = 2;
                    liveTypeRecordText.performClick();
                }
                LogUtil.i("devlog", "Fling right");
            }

            return true;
        }
    };
    /**
     * This is a weighted limit, not a character count: getStrLength counts characters in the range
     * U+0391 to U+FFE5 as 2, so the title holds 20 ASCII characters or 10 such wide characters.
     */
    private int mMaxLength = 20;

    public PreShowFragment() {
    }

    /**
     * Factory that attaches the given bundle as the fragment's arguments.
     */
    public static PreShowFragment newInstance(Bundle args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47437")) {
            return (PreShowFragment) ipChange.ipc$dispatch("47437", new Object[]{args});
        }
        PreShowFragment fragment = new PreShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captures the host before any view exists, so onCreateView can already set the soft input
     * mode through it.
     */
    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47438")) {
            ipChange.ipc$dispatch("47438", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        if (context instanceof LiveDataHandler) {
            host = ((LiveDataHandler) context);
        }
    }

    /**
     * With SOFT_INPUT_ADJUST_PAN, the window pans rather than resizes when the title keyboard
     * opens. This is only applied when a host was found in onAttach.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47439")) {
            return (View) ipChange.ipc$dispatch("47439", new Object[]{this, inflater, container, savedInstanceState});
        }
        if (host != null) {
            host.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        return inflater.inflate(R.layout.lf_ls_fragment_preshow, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47440")) {
            ipChange.ipc$dispatch("47440", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Runs after the view exists, so the presenter can call the view methods here at once.
     * Registering with the RTC engine delivers onConnecting, onLiving, onError and the other
     * engine callbacks to this fragment until onDestroyView removes it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47441")) {
            ipChange.ipc$dispatch("47441", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        presenter = new PreShowPresenter(getContext(), this, host);
        host.getRtcEngine().addListener(this);
    }

    /**
     * Looks up and styles every control, wires all clickable views to onClick, installs the title
     * length watcher, and routes touches on the keyboard container to the fling detector. Called
     * from onViewCreated.
     */
    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47442")) {
            ipChange.ipc$dispatch("47442", new Object[]{this, view});
            return;
        }
        gestureDetector = new GestureDetector(getContext(), flingListener);
        rootScrollView = view.findViewById(R.id.root_view);
        keyBoardViewGroup = view.findViewById(R.id.softKeyBoardViewGroup);
        keyBoardViewGroup.setSoftKeyBoardVisiablityChangedListener(this);

        statusBarHeight = UIUtil.getStatusBarHeight(getContext());
        // The offset is the status bar height plus 300 px; for a 72 px status bar, setOffsetHeight
        // receives 372.
        keyBoardViewGroup.setOffsetHeight(statusBarHeight + 300);

        changeCameraButton = (ImageView) view.findViewById(R.id.btnChangeCamera);
        ImageLoader.loadImage(changeCameraButton, "lf_ic_publish_change_camera");
        closeButton = (ImageView) view.findViewById(R.id.btnClose);
        ImageLoader.loadImage(closeButton, "lf_ic_publish_close");

        coverImage = view.findViewById(R.id.iv_cover_image);

        titleLayout = (LinearLayout) view.findViewById(R.id.layoutTitle);
        changeCoverCard = (CardView) view.findViewById(R.id.ly_change_cover);
        coverStateText = (TextView) view.findViewById(R.id.tv_cover_state);

        titleEdit = (EditText) view.findViewById(R.id.textTitle);

        chooseTypeText = (TextView) view.findViewById(R.id.tv_choose_type);
        chooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose_layout);

        instructionButton = (ImageView) view.findViewById(R.id.btn_instruction);

        blurBackground = (com.taobao.uikit.extend.feature.view.TUrlImageView) view.findViewById(R.id.iv_bg_blur);
        blurShadow = view.findViewById(R.id.view_blur_shadow);
        // A radius-25 blur processor is attached, so every image later loaded into blurBackground
        // (the cover in setCover) is drawn blurred behind the non-show live types.
        PhenixOptions phenixOptions = new PhenixOptions();
        phenixOptions.bitmapProcessors(new BlurBitmapProcessor(getContext(), 25));
        blurBackground.setPhenixOptions(phenixOptions);

        bottomLayout = (RelativeLayout) view.findViewById(R.id.layoutBtn);

        beautyButton = view.findViewById(R.id.btnBeautyShow);

        faceStickerTip = (ImageView) view.findViewById(R.id.iv_face_sticker_tip);
        // The face sticker tip shows until the beauty button is first pressed. onClick then clears
        // the persisted flag, so later screens start with it hidden.
        if (FloatWindowConfig.needShowFaceStickerTip()) {
            faceStickerTip.setVisibility(View.VISIBLE);
        } else {
            faceStickerTip.setVisibility(View.GONE);
        }

        startShowButton = (FrameLayout) view.findViewById(R.id.btnStartShow);

        selectBgButton = view.findViewById(R.id.btnSelectBg);

        liveTypeShowText = (TextView) view.findViewById(R.id.tv_live_type_show);
        liveTypeRecordText = (TextView) view.findViewById(R.id.tv_live_type_record);
        liveTypeVoiceText = (TextView) view.findViewById(R.id.tv_live_type_voice);

        popTipLayout = view.findViewById(R.id.lf_screen_pop_tip_layout);
        switchLiveTypeLayout = view.findViewById(R.id.lf_swtich_live_type_layout);

        UIUtil.addClickEffect(startShowButton);

        instructionButton.setOnClickListener(this);
        changeCameraButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        startShowButton.setOnClickListener(this);
        selectBgButton.setOnClickListener(this);
        changeCoverCard.setOnClickListener(this);

        chooseLayout.setOnClickListener(this);

        liveTypeShowText.setOnClickListener(this);
        liveTypeRecordText.setOnClickListener(this);
        liveTypeVoiceText.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        titleEdit.addTextChangedListener(textWatcher);


        // Asks the scroll view's parents not to intercept its touch events.
        rootScrollView.requestDisallowInterceptTouchEvent(true);

        // Every touch on the container goes to the gesture detector, and its return value decides
        // whether the touch is consumed. Because onFling always returns true once it handles a
        // fling, swipes stop here.
        keyBoardViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47269")) {
                    return ((Boolean) ipChange.ipc$dispatch("47269", new Object[]{this, v, event})).booleanValue();
                }

                return gestureDetector.onTouchEvent(event);
            }
        });

        ImageLoader.loadImage(view.findViewById(R.id.iv_change_cover), "lf_live_studio_change_cover_icon");
        ImageLoader.loadImage(view.findViewById(R.id.iv_start_live), "lf_live_studio_start_live_btn");
        ImageLoader.loadImage(view.findViewById(R.id.iv_beauty), "lf_publish_beauty");
        ImageLoader.loadImage(view.findViewById(R.id.iv_gallery), "lf_publish_bg");
        ImageLoader.loadImage(view.findViewById(R.id.iv_choose_type), "lf_live_studio_live_type_icon");
        ImageLoader.loadImage(instructionButton, "lf_live_studio_instruction");
    }

    /**
     * Forwards results for the picker and editor activities started here (request codes 15, 16,
     * 101, 102) to the presenter, which handles them by code. No result is forwarded before
     * onActivityCreated has built the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47443")) {
            ipChange.ipc$dispatch("47443", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    //计算标题字符串的长度
    private int getStrLength(String str) {

        // Gives the weighted length used by the title limit. Each character is matched on its own
        // against the range U+0391 to U+FFE5: a match adds 2 and anything else adds 1. For
        // example, "ab" followed by two such characters gives 1+1+2+2 = 6.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47444")) {
            return ((Integer) ipChange.ipc$dispatch("47444", new Object[]{this, str})).intValue();
        }

        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < str.length(); i++) {
            // 获取一个字符
            String temp = str.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * Dispatches all clicks by view id to the presenter. Live-type labels clicked by the fling
     * listener come through here too.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47445")) {
            ipChange.ipc$dispatch("47445", new Object[]{this, v});
            return;
        }

        int id = v.getId();
        if (id == R.id.btnClose) {
            //返回
            presenter.onCloseClick();
        } else if (id == R.id.btnChangeCamera) {
            //切换摄像头
            presenter.onChangeCameraClick();
        } else if (id == R.id.btnStartShow) {
            // A quick second tap returns before anything else, so the start request is not sent
            // twice.
            if (UIUtil.isFastDoubleClick()) {
                return;
            }
            hideKeyboard(titleEdit);
            // Flipper child 1 is screen recording. Only that type checks device support and wired
            // headsets before starting; show and voice start at once.
            if (host.getDisplayedChildIndex() == 1) {
                ///开始直播之前判断机型是否支持录屏开播功能
                if (FloatWindowConfig.isScreenRecordUnsupported()) {
                    showToast("该机型暂时不支持录屏开播功能");
                    return;
                }

                // With a wired headset in, the start waits for the user to confirm the dialog.
                // startClicked is still set below right away, so swipes are blocked while the
                // dialog is open.
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isWiredHeadsetOn()) {

                    //耳机插入对话框提示
                    DialogUtil.showHeadsetDialog(getContext(), new LFDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "47410")) {
                                ipChange.ipc$dispatch("47410", new Object[]{this});
                                return;
                            }
                            presenter.onStartShowClick();
                        }
                    });

                } else {
                    presenter.onStartShowClick();
                }
            } else {
                presenter.onStartShowClick();
            }
            // This line is not reached when the device lacks screen-record support, because that
            // branch returns after the toast and leaves swipes enabled.
            startClicked = true;

        } else if (id == R.id.btnBeautyShow) {
            presenter.onBeautyClick();
            // Pressing beauty for the first time hides the tip and stores the flag, so
            // setLiveTypeViews and initView keep it hidden from then on.
            if (FloatWindowConfig.needShowFaceStickerTip()) {
                faceStickerTip.setVisibility(View.GONE);
                FloatWindowConfig.setNeedShowFaceStickerTip(false);
            }
        } else if (id == R.id.btnSelectBg) {
            presenter.onSelectBgClick();
        } else if (id == R.id.ll_choose_layout) {
            presenter.onChooseCategoryClick();
        } else if (id == R.id.ly_change_cover) {
            presenter.onChangeCoverClick();
        } else if (id == R.id.tv_live_type_show) {
            presenter.onLiveTypeShowClick();
        } else if (id == R.id.tv_live_type_record) {
            presenter.onLiveTypeRecordClick();
        } else if (id == R.id.tv_live_type_voice) {
            presenter.onLiveTypeVoiceClick();
        } else if (id == R.id.btn_instruction) {
            presenter.showInstruction(getActivity());
        }

    }

    /*
      隐藏软键盘
     */

    private void hideKeyboard(View v) {
        // Hides the soft keyboard using the window token of the given view. Nothing happens when
        // the fragment has no context, for example after it is detached.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47446")) {
            ipChange.ipc$dispatch("47446", new Object[]{this, v});
            return;
        }
        InputMethodManager foo;
        if (getContext() != null) {
            foo = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            foo.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Undoes what onActivityCreated and initView registered: the engine listener, the keyboard
     * listener, every pending mHandler runnable (including the 4000 ms start delay and the 500 ms
     * share delay) and a showing popup. Without this, delayed callbacks could touch views that no
     * longer exist.
     */
    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47447")) {
            ipChange.ipc$dispatch("47447", new Object[]{this});
            return;
        }
        super.onDestroyView();
        if (host != null) {
            host.getRtcEngine().removeListener(this);
        }
        if (null != keyBoardViewGroup) {
            keyBoardViewGroup.setSoftKeyBoardVisiablityChangedListener(null);
        }
        mHandler.removeCallbacks(waitingRunnable);
        mHandler.removeCallbacks(startLiveRunnable);
        mHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * When the keyboard opens, the hint is cleared and the cursor shown. The isAdded and
     * isDetached checks skip events that arrive while the fragment is not attached.
     */
    @Override
    public void onSoftKeyBoardShow(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47448")) {
            ipChange.ipc$dispatch("47448", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        if (titleEdit != null && isAdded() && !isDetached()) {
            titleEdit.setHint(null);
            //显示光标条
            titleEdit.setCursorVisible(true);
        }
    }

    /**
     * When the keyboard closes, the hint is restored in white and the cursor hidden, so the field
     * looks like a label until it is tapped again.
     */
    @Override
    public void onSoftKeyBoardHide(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47450")) {
            ipChange.ipc$dispatch("47450", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        if (titleEdit != null && isAdded() && !isDetached()) {
            UIUtil.getStatusBarHeight(getContext());
            titleEdit.setHint("请输入标题");
            titleEdit.setHintTextColor(getResources().getColor(R.color.lf_color_ffffff));
            titleEdit.setCursorVisible(false);
        }
    }

    /**
     * Used by the start flow through setFinishOnStop; the activity finishes when this screen
     * stops.
     */
    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47451")) {
            ipChange.ipc$dispatch("47451", new Object[]{this});
            return;
        }
        super.onStop();
        if (finishOnStop && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Clears the handler queue again in case anything was posted after onDestroyView.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47452")) {
            ipChange.ipc$dispatch("47452", new Object[]{this});
            return;
        }
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the bottom buttons, title row and type switcher while loading or while the popup is
     * shown. INVISIBLE keeps the layout space, so nothing shifts when showControls restores them.
     */
    public void hideControls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47454")) {
            ipChange.ipc$dispatch("47454", new Object[]{this});
            return;
        }
        bottomLayout.setVisibility(View.INVISIBLE);
        titleLayout.setVisibility(View.INVISIBLE);
        switchLiveTypeLayout.setVisibility(View.INVISIBLE);
        // showControls and setLiveType make instructionButton visible again, and only for screen
        // record.
        instructionButton.setVisibility(View.GONE);

        hideKeyboard(titleEdit);
    }

    /**
     * Reverses hideControls and is called when loading ends or the popup is dismissed.
     */
    public void showControls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47455")) {
            ipChange.ipc$dispatch("47455", new Object[]{this});
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        switchLiveTypeLayout.setVisibility(View.VISIBLE);
        if (liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            instructionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the keyboard before finishing the activity, so it does not linger during the exit.
     */
    @Override
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47456")) {
            ipChange.ipc$dispatch("47456", new Object[]{this});
            return;
        }
        hideKeyboard(titleEdit);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Flips cameraOpen. Each call loads the drawable for the state being left and sets its bounds
     * to its minimum size.
     */
    @Override
    public void switchCamera() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47458")) {
            ipChange.ipc$dispatch("47458", new Object[]{this});
            return;
        }
        if (cameraOpen) {
            Drawable drawable = getResources().getDrawable(R.drawable.lf_ic_publish_render_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            cameraOpen = false;
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.lf_ic_publish_render_close);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            cameraOpen = true;
        }
    }

    /**
     * true hides the controls during the start countdown; false brings them back after a failure.
     */
    @Override
    public void setLoading(boolean status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47459")) {
            ipChange.ipc$dispatch("47459", new Object[]{this, Boolean.valueOf(status)});
            return;
        }
        if (status) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void setSwitchEnabled(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47460")) {
            ipChange.ipc$dispatch("47460", new Object[]{this, Boolean.valueOf(enable)});
        }
    }

    /**
     * The panel and its listener are built once and reused. The background list is replaced on
     * each call, but the actor id is set only when the panel is not already added.
     */
    @Override
    public void showBgPanel(List<ActorBgModel> bgs, long actorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47461")) {
            ipChange.ipc$dispatch("47461", new Object[]{this, bgs, Long.valueOf(actorId)});
            return;
        }
        if (bgPanel == null) {
            bgPanel = ActorPublishBgPanel.newInstance();
            bgPanel.setSelectListener(new ActorPublishBgPanel.BgSelectListener() {
                @Override
                public void onGallerySelected() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47841")) {
                        ipChange.ipc$dispatch("47841", new Object[]{this});
                        return;
                    }
                    // A gallery pick opens the image selector with request code 16 only when the
                    // panel allows another custom background; otherwise a toast reports the limit.
                    if (null != bgPanel && bgPanel.canAddCustomBg()) {
                        Intent intent = new Intent(getContext(), ImageSelectorActivity.class);
                        startActivityForResult(intent, 16);
                    } else {
                        showToast("最多只能自定义10张背景图哦");
                    }

                }

                @Override
                public void onCustomBgSelected(String coverUrl) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47842")) {
                        ipChange.ipc$dispatch("47842", new Object[]{this, coverUrl});
                        return;
                    }

                    presenter.selectCustomBg(coverUrl);
                }

                @Override
                public void onActorBgSelected(String coverUrl) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47843")) {
                        ipChange.ipc$dispatch("47843", new Object[]{this, coverUrl});
                        return;
                    }
                    presenter.selectActorBg(coverUrl, screenWidth, screenHeight);
                }

                @Override
                public void onNoBgSelected() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47845")) {
                        ipChange.ipc$dispatch("47845", new Object[]{this});
                        return;
                    }
                    resetStartButtons();
                }
            });
        }
        // The list is set before show, so a newly shown panel displays the current backgrounds.
        bgPanel.setActorBgModels(bgs);
        if (!bgPanel.isAdded()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            bgPanel.show(fm, "ActorPublishBgPanel");
            bgPanel.setActorId(actorId);
        }
    }

    @Override
    public void showCategoryPanel(List<ActorCategoryModel> categories) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47462")) {
            ipChange.ipc$dispatch("47462", new Object[]{this, categories});
            return;
        }
        // A null or empty list leaves the panel closed. Null entries are skipped, so the names
        // list can be shorter than categories, and presenter.selectCategory receives an index into
        // the shown names.
        if (categories != null && categories.size() != 0) {
            if (null != categoryNames) {
                categoryNames.clear();
            }
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i) != null) {
                    categoryNames.add(categories.get(i).name);
                }
            }
            if (categoryPanel == null) {
                categoryPanel = ActorCategoryPanel.newInstance();
                categoryPanel.setListener(new ActorCategoryPanel.OnCategoryClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "47345")) {
                            ipChange.ipc$dispatch("47345", new Object[]{this, Integer.valueOf(index)});
                            return;
                        }
                        presenter.selectCategory(index);
                    }
                });
            }
            // The current label text marks the selected entry, so reopening the panel highlights
            // the last choice.
            categoryPanel.setSelectedCategory(String.valueOf(chooseTypeText.getText()));
            categoryPanel.setCategories(categoryNames);
            if (!categoryPanel.isAdded()) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                categoryPanel.show(fm, "ActorCategoryPanel");
            }
        }
    }

    /**
     * On confirm, the system overlay-permission settings for this package are opened through the
     * activity with request code 12. The result goes to the activity, not to onActivityResult
     * here.
     */
    @Override
    public void showOverlayPermissionTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47463")) {
            ipChange.ipc$dispatch("47463", new Object[]{this});
            return;
        }
        //悬浮窗权限提示
        DialogUtil.showOverlayPermissionDialog(getActivity(), new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47519")) {
                    ipChange.ipc$dispatch("47519", new Object[]{this});
                    return;
                }
                // If no settings screen handles the intent, the user gets a toast asking them to
                // grant the permission in system settings.
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    getActivity().startActivityForResult(intent, 12);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "请手动去手机系统设置中打开悬浮窗权限");
                }
            }
        });
    }

    /**
     * Returns the title as typed, already trimmed to the weighted limit by the text watcher.
     */
    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47464")) {
            return (String) ipChange.ipc$dispatch("47464", new Object[]{this});
        }
        return titleEdit.getText().toString();
    }

    @Override
    public void onPublishStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47465")) {
            ipChange.ipc$dispatch("47465", new Object[]{this, Integer.valueOf(status)});
        }
    }

    /**
     * Picks the editor input in order. If the model already holds the three aspect-ratio covers
     * they are passed in; otherwise a non-empty local path is passed and then cleared; otherwise
     * the image selector opens with request code 101. Because the path is cleared, a second call
     * with the same model and no covers opens the selector.
     */
    @Override
    public void openCover(CoverImageModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47466")) {
            ipChange.ipc$dispatch("47466", new Object[]{this, model});
            return;
        }
        if (model.hasCoverImages()) {
            Intent intent = new Intent(getActivity(), PreCoverEditActivity.class);
            intent.putExtra("coverW1H1", model.coverW1H1);
            intent.putExtra("coverW16H9", model.coverW16H9);
            intent.putExtra("coverW9H16", model.coverW9H16);
            startActivityForResult(intent, 15);
        } else if (!TextUtils.isEmpty(model.path)) {
            Intent intent = new Intent(getActivity(), PreCoverEditActivity.class);
            intent.putExtra("coverPath", model.path);
            model.path = "";
            startActivityForResult(intent, 15);
        } else {
            startActivityForResult(new Intent(getActivity(), ImageSelectorActivity.class), 101);
        }
    }

    /**
     * The state text is always updated. The image and blurred background change only when
     * coverPath is non-empty, so an empty path keeps the previous cover.
     */
    @Override
    public void setCover(String coverPath, String coverText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47467")) {
            ipChange.ipc$dispatch("47467", new Object[]{this, coverPath, coverText});
            return;
        }

        coverStateText.setText(coverText);
        if (!TextUtils.isEmpty(coverPath)) {
            Phenix.instance().load(coverPath).into(coverImage);
            blurBackground.setImageUrl(coverPath);
        }
    }

    /**
     * Starts the image selector with request code 102; the result comes back through
     * onActivityResult to the presenter.
     */
    @Override
    public void pickImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47468")) {
            ipChange.ipc$dispatch("47468", new Object[]{this});
            return;
        }
        if (getActivity() != null) {
            startActivityForResult(new Intent(getActivity(), ImageSelectorActivity.class), 102);
        }
    }

    /**
     * Opens the cover editor on a path chosen elsewhere, with request code 15 like openCover.
     */
    @Override
    public void openCoverEdit(String coverpath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47469")) {
            ipChange.ipc$dispatch("47469", new Object[]{this, coverpath});
            return;
        }
        Intent intent = new Intent(getActivity(), PreCoverEditActivity.class);
        intent.putExtra("coverPath", coverpath);
        startActivityForResult(intent, 15);
    }

    /**
     * The new custom background goes to the panel only while its dialog exists; updates that
     * arrive after the panel closes are dropped.
     */
    @Override
    public void updateBgProgress(String localurl, long actorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47470")) {
            ipChange.ipc$dispatch("47470", new Object[]{this, localurl, Long.valueOf(actorId)});
            return;
        }
        if (null != bgPanel && null != bgPanel.getDialog()) {
            bgPanel.addCustomBg(localurl, actorId);
        }
    }

    @Override
    public void setChooseTypeText(String typeName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47471")) {
            ipChange.ipc$dispatch("47471", new Object[]{this, typeName});
            return;
        }
        chooseTypeText.setText(typeName);
    }

    @Override
    public void showLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47472")) {
            ipChange.ipc$dispatch("47472", new Object[]{this});
        }
    }

    /**
     * Cancels a queued startLiveRunnable first, so a share that finishes late does not start the
     * countdown. Closing the waiting dialog is posted to the handler.
     */
    @Override
    public void hideLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47473")) {
            ipChange.ipc$dispatch("47473", new Object[]{this});
            return;
        }
        mHandler.removeCallbacks(startLiveRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47337")) {
                    ipChange.ipc$dispatch("47337", new Object[]{this});
                    return;
                }
                if (WaitingProgressDialog.isShowingDialog()) {
                    WaitingProgressDialog.close();
                }
            }
        });
    }

    /**
     * Applies the 20-unit weighted limit as the user types. An over-long value is trimmed and set
     * back, and afterTextChanged moves the cursor to the end.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47273")) {
                ipChange.ipc$dispatch("47273", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47272")) {
                ipChange.ipc$dispatch("47272", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                return;
            }
            String edit = s.toString();
            // Characters are dropped from the end one at a time until the weighted length fits.
            // For example, 11 wide characters weigh 22, so one is removed to reach 20. Calling
            // setText triggers this watcher again, but the new text is within the limit, so the
            // loop does not repeat.
            if (getStrLength(edit) > mMaxLength) {
                while (getStrLength(edit) > mMaxLength) {
                    edit = edit.substring(0, edit.length() - 1);
                }
                titleEdit.setText(edit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47274")) {
                ipChange.ipc$dispatch("47274", new Object[]{this, s});
                return;
            }
            // setText leaves the cursor at the start, so it is moved to the end to keep typing
            // natural after a trim.
            titleEdit.setSelection(titleEdit.getText().length());
        }
    };


    /**
     * Posting lets presenter callbacks on other threads show a toast; the toast itself runs on the
     * handler's thread.
     */
    @Override
    public void showToast(final String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47475")) {
            ipChange.ipc$dispatch("47475", new Object[]{this, content});
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47271")) {
                    ipChange.ipc$dispatch("47271", new Object[]{this});
                    return;
                }
                ToastUtil.showCenterToast(getContext(), content);

            }
        });
    }

    /**
     * The enable change is posted to the handler, like the toast, so it can be requested from any
     * thread.
     */
    @Override
    public void setStartEnabled(final boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47476")) {
            ipChange.ipc$dispatch("47476", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47582")) {
                    ipChange.ipc$dispatch("47582", new Object[]{this});
                    return;
                }
                startShowButton.setEnabled(enabled);
            }
        });
    }

    /**
     * Opens the share service (type 8) before going live. The callback's finish starts the
     * countdown once, half a second later.
     */
    @Override
    public void shareLive(final LFShare lfShare) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47477")) {
            ipChange.ipc$dispatch("47477", new Object[]{this, lfShare});
            return;
        }
        ServiceLocator.getService(IShare.class).shareCallBack(getActivity(), 8, lfShare, new IShareCallBack() {
            @Override
            public void finish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47644")) {
                    ipChange.ipc$dispatch("47644", new Object[]{this});
                    return;
                }
                // shareFinished ensures the countdown starts only once, even if finish is reported
                // more than once.
                if (shareFinished) {
                    return;
                }
                shareFinished = true;

                mHandler.postDelayed(startLiveRunnable, 500);
            }
        });

    }

    /**
     * Shows a non-cancelable waiting dialog when posted. hideLoadingView closes it, and
     * onDestroyView removes it if it is still queued.
     */
    private Runnable waitingRunnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47507")) {
                ipChange.ipc$dispatch("47507", new Object[]{this});
                return;
            }
            WaitingProgressDialog.show(getContext(), "请稍后...", false, true);
        }
    };

    /**
     * Runs on the handler: it returns the camera and beauty buttons to full opacity and enables
     * them, then lets the presenter reset its own start state. This is called when "no background"
     * is picked in the panel.
     */
    public void resetStartButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47479")) {
            ipChange.ipc$dispatch("47479", new Object[]{this});
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47565")) {
                    ipChange.ipc$dispatch("47565", new Object[]{this});
                    return;
                }
                beautyButton.setAlpha(1);
                changeCameraButton.setAlpha(1);

                changeCameraButton.setEnabled(true);
                beautyButton.setEnabled(true);
                presenter.resetStartButtons();
            }
        });
    }

    /**
     * A click in the cover-check dialog goes down the same path as tapping the change-cover card.
     */
    @Override
    public void showCoverCheckDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47480")) {
            ipChange.ipc$dispatch("47480", new Object[]{this});
            return;
        }

        DialogUtil.showCoverCheckDialog(getContext(), new LFCoverCheckDialog.CoverLoadListener() {
            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47405")) {
                    ipChange.ipc$dispatch("47405", new Object[]{this});
                } else {
                    presenter.onChangeCoverClick();
                }
            }
        });

    }

    /**
     * Records the type and updates the flipper, labels and preview controls for it. Only show
     * hides the blurred cover background, because the other types display it.
     */
    @Override
    public void setLiveType(LFLiveType lfLiveType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47481")) {
            ipChange.ipc$dispatch("47481", new Object[]{this, lfLiveType});
            return;
        }
        liveType = lfLiveType;

        // Show keeps the blur hidden; screen record and voice display the blurred cover behind the
        // controls.
        if (liveType != LFLiveType.LIVE_TYPE_SHOW) {
            blurBackground.setVisibility(View.VISIBLE);
            blurShadow.setVisibility(View.VISIBLE);
        } else {
            blurBackground.setVisibility(View.INVISIBLE);
            blurShadow.setVisibility(View.INVISIBLE);
        }

        if (lfLiveType == LFLiveType.LIVE_TYPE_SHOW) {
            host.setFlipperAnimations(R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            host.showFlipperChild(0);
            liveTypeIndex = 0;
            instructionButton.setVisibility(View.GONE);
            styleLiveTypeText(getContext(), liveTypeShowText, true);
            styleLiveTypeText(getContext(), liveTypeRecordText, false);
            styleLiveTypeText(getContext(), liveTypeVoiceText, false);
            setLiveTypeViews(true);
        } else if (lfLiveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            // liveTypeIndex still holds the type the user came from. 0 (show) uses the right-in,
            // left-out animation pair, and any other value uses the opposite pair, so the slide
            // matches the direction of travel.
            if (liveTypeIndex == 0) {
                host.setFlipperAnimations(R.anim.lf_ls_anim_right_fade_in, R.anim.lf_ls_anim_left_fade_out);
            } else {
                host.setFlipperAnimations(R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            }
            host.showFlipperChild(1);
            instructionButton.setVisibility(View.VISIBLE);
            styleLiveTypeText(getContext(), liveTypeShowText, false);
            styleLiveTypeText(getContext(), liveTypeRecordText, true);
            styleLiveTypeText(getContext(), liveTypeVoiceText, false);
            setLiveTypeViews(false);
        } else if (lfLiveType == LFLiveType.LIVE_TYPE_VOICE) {
            host.setFlipperAnimations(R.anim.lf_ls_anim_right_fade_in, R.anim.lf_ls_anim_left_fade_out);
            host.showFlipperChild(2);
            liveTypeIndex = 2;
            instructionButton.setVisibility(View.GONE);
            styleLiveTypeText(getContext(), liveTypeShowText, false);
            styleLiveTypeText(getContext(), liveTypeRecordText, false);
            styleLiveTypeText(getContext(), liveTypeVoiceText, true);
            setLiveTypeViews(false);
        }
    }

    /**
     * Highlights the selected label in yellow at 22 sp with the checked underline, and styles the
     * others in translucent white at 16 sp with the unchecked underline.
     */
    private void styleLiveTypeText(Context context, TextView textView, boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47482")) {
            ipChange.ipc$dispatch("47482", new Object[]{this, context, textView, Boolean.valueOf(checked)});
            return;
        }
        if (checked) {
            // The tag is false on the selected label and true on the others.
            textView.setTag(false);
            textView.setTextColor(Color.parseColor("#ffe10a"));
            textView.setTextSize(22);
            Drawable drawable = context.getResources().getDrawable(R.drawable.lf_ls_actor_text_bottom_line_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, drawable);

        } else {
            textView.setTag(true);
            textView.setTextColor(Color.parseColor("#88ffffff"));
            textView.setTextSize(16);
            Drawable drawable = context.getResources().getDrawable(R.drawable.lf_ls_actor_text_bottom_line_unchecked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, null, drawable);
        }
    }

    /**
     * Shows the engine's popup view across the bottom of the screen while the other controls are
     * hidden. The window is built once and reused.
     */
    @Override
    public void showPopup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47483")) {
            ipChange.ipc$dispatch("47483", new Object[]{this});
            return;
        }
        // Dismissing the popup calls showControls, so closing it by any route restores the
        // controls.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(host.getRtcEngine().getPopupView(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47613")) {
                        ipChange.ipc$dispatch("47613", new Object[]{this});
                    } else {
                        showControls();
                    }

                }
            });
            // A background is set together with focusable and outside-touchable, so a touch
            // outside or the back key can close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.LF_popup_anim);
        }

        // Any showing instance is dismissed before being shown again, so repeated calls do not
        // stack windows.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shows the tip layout and hides it after 3000 ms through mHandler, so onDestroyView cancels a
     * pending hide.
     */
    @Override
    public void showTipLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47484")) {
            ipChange.ipc$dispatch("47484", new Object[]{this});
            return;
        }
        popTipLayout.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47972")) {
                    ipChange.ipc$dispatch("47972", new Object[]{this});
                    return;
                }
                popTipLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Posted with a 500 ms delay after sharing. It is kept in a field so hideLoadingView and
     * onDestroyView can remove it before it runs.
     */
    private Runnable startLiveRunnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47994")) {
                ipChange.ipc$dispatch("47994", new Object[]{this});
                return;
            }
            startLiveWithCountdown();
        }
    };

    /**
     * Hides the controls and centers a 103 dp image over the screen for the countdown. After the
     * delay it starts the live through the presenter and removes the image. All of this is posted
     * to the handler.
     */
    @Override
    public void startLiveWithCountdown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47485")) {
            ipChange.ipc$dispatch("47485", new Object[]{this});
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47275")) {
                    ipChange.ipc$dispatch("47275", new Object[]{this});
                    return;
                }
                setLoading(true);

                final Context context = getContext();
                // Without a context the image cannot be built, so the controls stay hidden and the
                // live is not started.
                if (context == null) {
                    return;
                }
                loadingImage = new ImageView(context);
                Phenix.instance().load("https://images.example/image/1CA5F495370E4D59B11A98B6C1732450").into(loadingImage);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(103),
                        UIUtil.dip2px(103));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                keyBoardViewGroup.addView(loadingImage, layoutParams);

                // After 4000 ms the presenter starts the live and the overlay is removed. This
                // delay is posted on mHandler, so onDestroyView cancels it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "47253")) {
                            ipChange.ipc$dispatch("47253", new Object[]{this});
                            return;
                        }
                        presenter.startLive();
                        removeLoadingImage();
                    }
                }, 4000);


            }
        });
    }

    /**
     * Only the cancel path does anything here: it tells the presenter the confirmation was
     * declined.
     */
    @Override
    public void showConfirmDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47486")) {
            ipChange.ipc$dispatch("47486", new Object[]{this});
            return;
        }

        DialogUtil.showConfirmDialog(getContext(), new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47314")) {
                    ipChange.ipc$dispatch("47314", new Object[]{this});
                }
            }
        }, new LFDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47893")) {
                    ipChange.ipc$dispatch("47893", new Object[]{this});
                } else {
                    presenter.onConfirmCanceled(true);
                }
            }
        });
    }

    /**
     * Makes the next onStop finish the activity.
     */
    @Override
    public void setFinishOnStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47487")) {
            ipChange.ipc$dispatch("47487", new Object[]{this});
            return;
        }
        finishOnStop = true;
    }

    /**
     * Text set here goes through the text watcher, so an over-long title is trimmed to the
     * weighted limit.
     */
    @Override
    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47488")) {
            ipChange.ipc$dispatch("47488", new Object[]{this, title});
            return;
        }

        if (null != titleEdit) {
            titleEdit.setText(title);
        }
    }

    /**
     * true is the camera preview state, which shows beauty, background and camera-switch buttons,
     * with the sticker tip still following its stored flag. false hides all four for screen record
     * and voice.
     */
    private void setLiveTypeViews(boolean preview) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47490")) {
            ipChange.ipc$dispatch("47490", new Object[]{this, Boolean.valueOf(preview)});
            return;
        }
        if (preview) {
            beautyButton.setVisibility(View.VISIBLE);
            selectBgButton.setVisibility(View.VISIBLE);
            changeCameraButton.setVisibility(View.VISIBLE);
            if (FloatWindowConfig.needShowFaceStickerTip()) {
                faceStickerTip.setVisibility(View.VISIBLE);
            } else {
                faceStickerTip.setVisibility(View.GONE);
            }
        } else {
            beautyButton.setVisibility(View.GONE);
            selectBgButton.setVisibility(View.GONE);
            changeCameraButton.setVisibility(View.GONE);
            faceStickerTip.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the countdown image from whichever parent holds it. Nothing happens if the image was
     * never created or was already removed.
     */
    private void removeLoadingImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47491")) {
            ipChange.ipc$dispatch("47491", new Object[]{this});
            return;
        }
        if (loadingImage != null && loadingImage.getParent() != null && loadingImage.getParent() instanceof ViewGroup) {
            ((ViewGroup) (loadingImage.getParent())).removeView(loadingImage);
        }
    }

    /**
     * Starts false and is set by the share callback, so the countdown starts at most once per
     * fragment instance.
     */
    boolean shareFinished = false;

    /**
     * Connecting and reconnecting only log; nothing on screen changes.
     */
    @Override
    public void onConnecting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47493")) {
            ipChange.ipc$dispatch("47493", new Object[]{this});
            return;
        }
        LogUtil.i("PreShowFragment", "onConnecting");
    }

    /**
     * Called by the RTC engine once streaming is live. It then tells the server the live has
     * started for the host's room. On success the host switches to the actor container; on failure
     * a toast is shown and the controls come back.
     */
    @Override
    public void onLiving() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47494")) {
            ipChange.ipc$dispatch("47494", new Object[]{this});
            return;
        }
        LogUtil.i("PreShowFragment", "onLiving");
        LiveApi.requestStartLive(host.getRoomId(), new LiveApi.LiveCallback() {
            @Override
            public void onSuccess(StartLiveModel started) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47401")) {
                    ipChange.ipc$dispatch("47401", new Object[]{this, started});
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("liveId", host.getRoomId());
                bundle.putString("app", "Android");
                bundle.putString("sdkVersion", "2.3.2");
                bundle.putString("tplTag", liveType.toString());
                // The mic and RTC fields go into the bundle only when the response holds cmcuRtc.
                // Otherwise the bundle carries just the id, platform, SDK version and live type.
                if (started != null && started.playCtrlInfo != null && started.playCtrlInfo.cmcuRtc != null) {
                    bundle.putString("micStatus", started.playCtrlInfo.micStatus);
                    bundle.putString("mcs", started.playCtrlInfo.mcs);
                    bundle.putSerializable("cmcuRtc", started.playCtrlInfo.cmcuRtc);
                }

                if (host != null) {
                    host.showActorContainerFragment(bundle);
                }
            }

            @Override
            public void onException(String info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47402")) {
                    ipChange.ipc$dispatch("47402", new Object[]{this, info});
                    return;
                }
                // The server message is used when present; an empty or null one falls back to a
                // generic retry message. The controls are then restored on the handler.
                ToastUtil.showCenterToast(getContext(), TextUtils.isEmpty(info) ? "开播失败，请重新尝试" : info);
                //开播失败，恢复页面控件

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "47276")) {
                            ipChange.ipc$dispatch("47276", new Object[]{this});
                            return;
                        }
                        setLoading(false);
                    }
                });

            }
        });
    }

    @Override
    public void onReconnecting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47495")) {
            ipChange.ipc$dispatch("47495", new Object[]{this});
            return;
        }
        LogUtil.i("PreShowFragment", "onReconnecting");
    }

    @Override
    public void onReLiving() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47497")) {
            ipChange.ipc$dispatch("47497", new Object[]{this});
            return;
        }
        LogUtil.i("PreShowFragment", "onReLiving");
    }

    /**
     * Shows the error code in a retry toast and restores the controls, posted so it runs on the
     * handler's thread.
     */
    @Override
    public void onError(final int error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47498")) {
            ipChange.ipc$dispatch("47498", new Object[]{this, Integer.valueOf(error)});
            return;
        }
        LogUtil.i("PreShowFragment", "onError: " + error);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47682")) {
                    ipChange.ipc$dispatch("47682", new Object[]{this});
                    return;
                }
                showToast("开播失败（" + error + ")请重新尝试");
                setLoading(false);
            }
        });
    }

    @Override
    public void onNetStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47502")) {
            ipChange.ipc$dispatch("47502", new Object[]{this, Integer.valueOf(status)});
        }
    }
}
