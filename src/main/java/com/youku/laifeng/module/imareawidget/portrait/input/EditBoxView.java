/*
 * Chat input bar for a live room, with typed text, picture expressions and hold-to-talk speech
 * input that fills the text box. Typed text goes through afterTextChanged, which caps it at 30
 * measured units. A send button or IME action routes it to a chat message, a gold horn, or a
 * caller-supplied horn listener. Voice input runs through two main-looper handler messages: a
 * delayed start and a once-a-second countdown. Recognizer callbacks then fill the box and restore
 * the music volume they muted. EventBus events, registered while attached, open the box, insert
 * topics and report the server's answer to each send.
 */
package com.youku.laifeng.module.imareawidget.portrait.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SPUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;
import com.youku.laifeng.module.imareawidget.common.Bean.IMChatMessage;
import com.youku.laifeng.module.imareawidget.common.Bean.IMGoldHornMessage;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.module.imareawidget.common.JsonParser;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One view acts as the listener for its own checkbox, clicks, focus, text watching, IME actions
 * and the anti-rubbish dialog. So each callback below branches on view id or mode flags rather
 * than on separate listener objects.
 */
public class EditBoxView extends LinearLayout implements IAntiRubbishListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        View.OnFocusChangeListener, TextWatcher,
        TextView.OnEditorActionListener {
    /**
     * Set through useHornInput; while isUseHorn is true, buildAndSendContent hands the converted
     * text here instead of sending it through IMSendUpStreamRequest.
     */
    public interface OnHornSendListener {
        void onSend(String text);
    }
    private final Context mContext;
    /**
     * Read from the lf_isAchor styleable attribute. When true, the voice switch button is hidden
     * and voice mode is never restored from preferences.
     */
    private final boolean isAchor;
    private static final String TAG = EditBoxView.class.getSimpleName();
    /**
     * Upper limit on the input length as measured by StringUtils.getLengthCH after expression
     * names are converted; editAfterTextChanged trims past it.
     */
    private static final int MAX_SIZE = 30;
    private static final int MESSAGE_PROGRESS = 0x01;
    private static final int MESSAGE_STARTVOICE = 0x02;
    /**
     * Preference key that persists voice mode, so a new instance (or requireEditBoxFocus) reopens
     * in the mode last chosen.
     */
    private final String SHAREKEY_ISVOICING = "isVoicing";
    ImageView mBtSwitch, mBtnChatExpression;
    TextView mHoldTextView, mLoading;
    VisualizerView VisualizerViewLeft;
    EditText mEditBox;
    TextView mBtnSendBox;
    CheckBox mBarrageSwitch;
    private boolean isVoicing;
    private AudioManager audioManager;
    private SpeechRecognizer mIat;
    /**
     * Collects recognizer text for the current utterance; onBeginOfSpeech clears it and onResult
     * appends each partial result.
     */
    private StringBuffer mStrbuf;
    private CharSequence mTemp;
    TextView mProgress;
    private RoomType mRoomType;
    private int mRoomId;
    /**
     * Used only to post the focus runnable in requireEditBoxFocus; start and countdown messages go
     * through the separate handler field.
     */
    private WeakHandler mHandler;
    /**
     * isStartRecognize is true from startVoice until speech ends, errors, is released or
     * cancelled. isRecognized marks that a final result or error has arrived, which decides
     * whether ACTION_UP shows the loading text.
     */
    private boolean isStartRecognize = false;
    private boolean isRecognized = false;
    ViewPager mExpresstionViewpager;
    LinearLayout mExpressionContainer;
    private ImageView mExpressionIndicatorFirst;
    private ImageView mExpressionIndicatorSecond;
    private IMSendUpStreamRequest mIMSendUpStreamRequest;
    private OnHornSendListener mHornSendListener;
    private ExpressionPageAdapter mExpressionAdapter;
    private boolean isUseHorn;
    RelativeLayout mVoiceLayout;
    private AnitRubbishDialog mDialog;

    /**
     * MAX_LINE times MAX_ROW gives 24 expression cells per page, used to compute each page's range
     * in initExpressionView.
     */
    private final int MAX_LINE = 3;
    private final int MAX_ROW = 8;
    private final int EXPRESSION_DOT_RES_ID_BASE = 0x1000;
    /**
     * Time of the last accepted send click; sendBtnClicked ignores clicks within 1000 ms of it.
     */
    private long mLastTime = 0;
    private String mScreenId = "";
    private String mOutArgs = "";
    /**
     * Main-looper handler driving voice input: MESSAGE_STARTVOICE starts recognition and
     * MESSAGE_PROGRESS counts down the level field once per second.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STARTVOICE:
                    startVoice();
                    break;
                case MESSAGE_PROGRESS:{
                    // Countdown exhausted: reset the label and level, hide the visualizer, show
                    // the loading text and stop listening so the recognizer delivers its final
                    // result.
                    if (level <= 0) {
                        mProgress.setText("10s");
                        level = 10;

                        handler.removeMessages(MESSAGE_PROGRESS);
                        VisualizerViewLeft.setVisibility(View.GONE);
                        mHoldTextView.setVisibility(View.INVISIBLE);
                        mLoading.setVisibility(View.VISIBLE);
                        if (mIat != null) {
                            mIat.stopListening();
                        }
                        mHoldTextView.setText("按住说话，进行语音输入");
                            break;
                        }

                        // Shows the current level before decrementing. Starting from 10, the label
                        // reads 10s, 9s … 1s, and the tick after 1s stops listening, about ten
                        // seconds after startVoice.
                        mProgress.setText((level) + "s");
                        level--;
                        handler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 1000);
                    }
                    break;
                default:
                    break;

            }
            return false;
        }
    });
    /**
     * Seconds left in the current recording; reset to 10 whenever recording ends or restarts.
     */
    private int level = 10;
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Forwards raw audio and volume to the visualizer shown while the hold button is
            // pressed.
            VisualizerViewLeft.updateVisualizer(data,volume);
        }
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Results that arrive after the user has left voice mode are dropped.
            if (isVoicing) {
                String text = JsonParser.parseIatResult(results.getResultString());
                mStrbuf.append(text);
                // Only the last result ends recognition and copies the whole buffered utterance
                // into the box, after any text already there. Earlier partial results just
                // accumulate in mStrbuf.
                if (isLast) {
                    isRecognized = true;
                    isStartRecognize = false;
                    mLoading.setVisibility(View.GONE);
                    mHoldTextView.setVisibility(View.VISIBLE);
                    String buf = mEditBox.getText().toString();
                    mEditBox.setText(TextUtils.isEmpty(buf) ? mStrbuf.toString() : buf + mStrbuf.toString());
                    mEditBox.setSelection(mEditBox.length());
                }
                // Reported on every accepted result callback, including partial ones, not only the
                // last.
                LaifengService.getService(IEditBox.class).onEvent_ROOM_SPEECH_INPUT_PORTRAIT(getContext());
            }
        }
        @Override
        public void onError(SpeechError error) {
            // An error ends the session like a final result: flags cleared, countdown stopped and
            // reset, and the music volume put back to what startVoice saved.
            if (isVoicing) {
                isStartRecognize = false;
                isRecognized = true;
                mLoading.setVisibility(View.GONE);
                mHoldTextView.setVisibility(View.VISIBLE);
                level = 10;
                mProgress.setText("10s");

                handler.removeMessages(MESSAGE_PROGRESS);
                error.getPlainDescription(true);
                ToastUtil.showToast(mContext, error.getErrorDescription());
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
            }
        }
        @Override
        public void onBeginOfSpeech() {
            // A new utterance starts with an empty buffer. The music stream is muted while
            // speaking; lastVolume, captured in startVoice, restores it later.
            mStrbuf.setLength(0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        @Override
        public void onEndOfSpeech() {
            // Normal end of speech: stop the countdown, hide the visualizer and loading text, and
            // unmute. isRecognized is set here as well as in onResult.
            if (isVoicing) {
                isStartRecognize = false;
                level = 10;
                mProgress.setText("10s");
                handler.removeMessages(MESSAGE_PROGRESS);
                VisualizerViewLeft.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mHoldTextView.setVisibility(View.VISIBLE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
                isRecognized = true;

            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * Music stream volume saved in startVoice before onBeginOfSpeech mutes it; each path that ends
     * recording writes it back.
     */
    public int lastVolume;
    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {
        @Override
        public void onExpressionClick(String ResName, int ResId) {

            // The delete cell removes one character before the caret, or four when the four
            // characters before it match RegularExpressionUtil.isExpression, so an expression
            // token goes in one press.
            if(ResName.equals("lf_delete")){
                Spanned s = mEditBox.getEditableText();
                int index = mEditBox.getSelectionStart();
                // With fewer than four characters before the caret only a single character can be
                // removed, and at index 0 nothing is deleted.
                if(index>=4){
                    if(RegularExpressionUtil.isExpression(s.subSequence(index-4,index))){
                        mEditBox.getText().delete(index-4,index);
                    }else{
                        mEditBox.getText().delete(index-1,index);
                    }
                }else if(index>0){
                    mEditBox.getText().delete(index-1,index);
                }
                mEditBox.invalidate();
            }else{
                // The resource image is scaled to 18 dp square and attached as an ImageSpan over
                // the expression name, so the text keeps the name while the box shows the picture.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), ResId);
                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, Utils.DpToPx(18), Utils.DpToPx(18), true);
                ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
                SpannableString spannableString = new SpannableString(ResName);
                // The span covers characters 0 to 4, so every ResName passed here must be at least
                // four characters long or setSpan throws.
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int index = mEditBox.getSelectionStart();
                Editable editable = mEditBox.getText();
                // Inserting at the caret fires afterTextChanged, which applies the length cap to
                // the new expression too.
                editable.insert(index, spannableString);
            }
        }
    };
    /**
     * Remembered so EditBoxClickEvent can restore the barrage switch's visibility after horn mode
     * hid it.
     */
    private boolean mBarrageSwitchEnable = true;
    /**
     * Remaining measured length; MAX_SIZE minus the rounded length of the converted text, negative
     * when over the cap.
     */
    private int mSpace = 30;
    private int mLine = 1;
    /**
     * Tag values on the expression button: clearTag makes expressionBtnClicked empty the box
     * instead of toggling the panel.
     */
    private String clearTag = "clear", expressionTag = "expression";

    public EditBoxView(Context context) {
        this(context, null);
    }

    public EditBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Typed attributes are read and recycled before initView, because initView uses isAchor to
        // decide the voice button's visibility.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.lf_EditBoxView, 0, 0);
        isAchor = attributes.getBoolean(R.styleable.lf_EditBoxView_lf_isAchor, false);
        attributes.recycle();
        initView();
    }

    public boolean isVoicing() {
        return isVoicing;
    }

    private void initView() {
        // The layout must be inflated into this view before any findViewById call below, or every
        // lookup returns null.
        inflate(getContext(), R.layout.lf_view_show_viewer_editbox, this);
        mBarrageSwitch = (CheckBox) findViewById(R.id.lf_barrageSwitch);
        mEditBox = (EditText) findViewById(R.id.lf_editBox);
        mBtnSendBox = (TextView) findViewById(R.id.lf_btnSendBox);
        mBtnChatExpression = (ImageView) findViewById(R.id.lf_btnChatExpression);
        mExpresstionViewpager = (ViewPager) findViewById(R.id.lf_expresstionViewpager);
        mExpressionContainer = (LinearLayout)findViewById(R.id.lf_expressionContainer);
        mVoiceLayout = (RelativeLayout) findViewById(R.id.lf_voiceLayout);
        View hold = mVoiceLayout.findViewById(R.id.lf_hold_bt);
        ImageView btclose = (ImageView) mVoiceLayout.findViewById(R.id.bt_close);
        mBtSwitch = (ImageView) findViewById(R.id.lf_switchBt);
        mHoldTextView = (TextView) findViewById(R.id.lf_hold);
        mLoading = (TextView) findViewById(R.id.lf_loading);
        VisualizerViewLeft = (VisualizerView) this.findViewById(R.id.lf_VisualizerViewLeft);
        mProgress = (TextView) findViewById(R.id.lf_progress);
        mBarrageSwitch.setOnCheckedChangeListener(this);
        mEditBox.setOnClickListener(this);
        mEditBox.setOnFocusChangeListener(this);
        mEditBox.addTextChangedListener(this);
        mEditBox.setOnEditorActionListener(this);
        mBtnSendBox.setOnClickListener(this);
        mBtSwitch.setOnClickListener(this);
        mBtnChatExpression.setOnClickListener(this);
        mStrbuf = new StringBuffer();
        // An anchor never starts in voice mode; other users start in the mode saved under
        // SHAREKEY_ISVOICING, defaulting to text.
        isVoicing = !isAchor && SPUtils.getBoolean(mContext, SHAREKEY_ISVOICING, false);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        setOrientation(VERTICAL);
        if (isAchor) {
            mBtSwitch.setVisibility(View.GONE);
        }
        mHandler = new WeakHandler();

        btclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
            }
        });

        //表情页码布局
        mExpressionIndicatorFirst = (ImageView) findViewById(R.id.expression_page_indicator_first);
        mExpressionIndicatorSecond = (ImageView) findViewById(R.id.expression_page_indicator_second);
        mExpressionIndicatorFirst.setBackgroundResource(R.drawable.lf_indicator_black);
        mExpressionIndicatorSecond.setBackgroundResource(R.drawable.lf_indicator_write);

        // Hold-to-talk: press schedules recording, release stops it. Returning true keeps the
        // button receiving the later events of the gesture.
        hold.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果点击的时候，在loading时，就不处理这个时间
                if(mLoading.getVisibility() == View.VISIBLE) return true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Recording starts 150 ms after the press; a release before then removes the
                    // message, so a quick tap never opens the recognizer.
                    handler.sendEmptyMessageDelayed(MESSAGE_STARTVOICE, 150);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mIat != null) {
                        mIat.stopListening();
                    }
                    handler.removeMessages(MESSAGE_STARTVOICE);
                    handler.removeMessages(MESSAGE_PROGRESS);
                    mProgress.setText("10s");
                    level = 10;
                    VisualizerViewLeft.setVisibility(View.GONE);
                    // Loading is shown only when recording had begun and no final result or error
                    // has come yet; otherwise the hold text stays visible.
                    if(isStartRecognize && !isRecognized) {
                        mHoldTextView.setVisibility(View.INVISIBLE);
                        mLoading.setVisibility(View.VISIBLE);
                    }
                    mHoldTextView.setText("按住说话，进行语音输入");
                    // Volume is written back only if startVoice actually ran, since lastVolume is
                    // captured there.
                    if (isStartRecognize) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
                    }
                    isStartRecognize = false;
                }
                return true;
            }
        });
        initVoice();


    }

    /**
     * Creates the recognizer on first use, stops any session still listening, marks a new
     * recognition and saves the music volume. It then starts listening and fires the first
     * countdown tick at once.
     */
    private void startVoice() {
        initMsc();
        level = 10;
        mHoldTextView.setVisibility(View.INVISIBLE);
        if (mIat != null && mIat.isListening()) {
            handler.removeMessages(MESSAGE_PROGRESS);
            mIat.stopListening();
        }
        isRecognized = false;
        isStartRecognize = true;
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        handler.removeMessages(MESSAGE_PROGRESS);
        VisualizerViewLeft.setVisibility(View.VISIBLE);
        if(mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        mIat.startListening(mRecoListener);

        handler.sendEmptyMessage(MESSAGE_PROGRESS);
    }

    /**
     * The recognizer is created once and reused; its parameters are set only at creation, so
     * changing them later needs a new instance.
     */
    private void initMsc() {
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(getContext(), null);
            mIat.setParameter("domain", "iat");
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "mandarin");
            mIat.setParameter("timeout", "8000");
            mIat.setParameter("vad_bos", "11000");
        }
    }

    private void initVoice() {
        mEditBox.setText("");
    }

    /**
     * 设置@符号
     */

    public void setEditText(String strAtUserName) {
        mEditBox.setText(strAtUserName);
        mEditBox.setSelection(mEditBox.getText().length());
    }

    public void initExpressionViewByUser() {
        initExpressionView(0);
    }

    //初始化表情视图
    private void initExpressionView(final int guizuLevel) {

        mExpresstionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mExpressionIndicatorFirst.setBackgroundResource(R.drawable.lf_indicator_black);
                    mExpressionIndicatorSecond.setBackgroundResource(R.drawable.lf_indicator_write);
                } else {
                    mExpressionIndicatorFirst.setBackgroundResource(R.drawable.lf_indicator_write);
                    mExpressionIndicatorSecond.setBackgroundResource(R.drawable.lf_indicator_black);

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        List<PagerExpression> list = new ArrayList<>();
        // pageNum ends up as 2, so the loop below always builds exactly two pages.
        int pageNum = 1;
        ++pageNum;
        if (pageNum == 1) {
        }
        for (int i = 0; i < pageNum; i++) {
            PagerExpressionNormal expression = (PagerExpressionNormal) View.inflate(getActivity(), R.layout.lf_pager_expression, null);
            // With 24 cells per page, page 0 gets init(0, 23) and page 1 gets init(24 - 1, 24) =
            // init(23, 24); the third branch is not reached with two pages.
            if (i == 1) {
                expression.init(i * MAX_ROW * MAX_LINE - i, MAX_ROW * MAX_LINE, mExpressionListener);
            } else if (i == 0) {
                expression.init(0, (i+1) * MAX_ROW * MAX_LINE - 1, mExpressionListener);
            } else {
                expression.init(i * MAX_ROW * MAX_LINE - 1, (i + 1) * MAX_ROW * MAX_LINE - 1, mExpressionListener);
            }
            list.add(expression);
        }
        mExpressionAdapter = new ExpressionPageAdapter(list);
        mExpresstionViewpager.setAdapter(mExpressionAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        level = 10;
        if (isStartRecognize) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
            isStartRecognize = false;
        }
        if (null != mIat) {
            try {
                mIat.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the next loop pass: makes this view visible, focuses the box, then shows the
     * keyboard in text mode or the voice panel in voice mode. The mode is re-read from
     * preferences, not from the isVoicing field.
     */
    private void requireEditBoxFocus() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.setGone(false, EditBoxView.this);
                boolean isVoicing = !isAchor && SPUtils.getBoolean(mContext, SHAREKEY_ISVOICING, false);
                mEditBox.requestFocus();
                if(!isVoicing) {
                    UIUtil.showSoftInputBox((Activity)getContext());
                } else {
                    mVoiceLayout.setVisibility(VISIBLE);
                }

            }
        });
    }

    public void setOutArgs(String ourArgs) {
        mOutArgs = ourArgs;
    }

    /**
     * Stores the room type that decides which send call and which analytics event are used. Each
     * listed type makes the barrage switch visible.
     */
    public void setRoomType(RoomType type) {
        mRoomType = type;
        switch (type) {
            case SOPCAST_PEOPLE:
            case VIEWER_PEOPLE:
                UIUtil.setGone(false,mBarrageSwitch);
                break;
            case SOPCAST_ACTOR:
            case VIEWER_ACTOR:
                UIUtil.setGone(false,mBarrageSwitch);
                break;
            default:
                break;
        }

    }

    /**
     * Shows or hides the barrage switch now and records the choice for later EditBoxClickEvent
     * handling.
     */
    public void setEnableBarrage(boolean enable) {
        mBarrageSwitchEnable = enable;

        if(enable) {
            mBarrageSwitch.setVisibility(VISIBLE);
        } else {
            mBarrageSwitch.setVisibility(GONE);
        }
    }

    /**
     * Disabling also leaves voice mode first, so the user is not left in the voice panel without a
     * button to switch back.
     */
    public void setEnableSwitchButton(boolean enable) {
        if (enable) {
            mBtSwitch.setVisibility(View.VISIBLE);
        } else {
            if (isVoicing()) {
                hideVoice();
            }
            mBtSwitch.setVisibility(View.GONE);
        }
    }

    public void setScreenId(String screen_id) {
        mScreenId = screen_id;
    }

    /**
     * When the button carries clearTag the press only empties the box. Otherwise it toggles the
     * expression panel against the keyboard or voice panel.
     */
    public void expressionBtnClicked() {
        Object tag = mBtnChatExpression.getTag();
        if (tag != null && tag.equals(clearTag)) {
            mEditBox.setText("");
            return;
        }

        if (!UIUtil.isVisiable(mExpressionContainer)) {
            if (getActivity() != null) {
                // ADJUST_NOTHING keeps the window from resizing while the panel replaces the
                // keyboard.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            UIUtil.setGone(false, mExpressionContainer);

            if (isVoicing()) {
                hideVoice();
            } else {
                UIUtil.hideSoftInputBox(getActivity());
            }
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_jianpan);

        } else {
            // Closing the panel switches back to ADJUST_RESIZE and toggles the keyboard on; the
            // toggle is skipped without an Activity because getInputManager needs one.
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            UIUtil.setGone(true, mExpressionContainer);

            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    /**
     * Enables send only for non-empty text, then enforces the MAX_SIZE cap on the converted text
     * by deleting the last character. That deletion triggers this watcher again, so trimming
     * repeats until mSpace is no longer negative.
     */
    public void editAfterTextChanged(Editable s) {

        if (s == null || TextUtils.isEmpty(s.toString())) {
            mBtnSendBox.setEnabled(false);
        } else {
            mBtnSendBox.setEnabled(true);
        }

        String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(s != null ? s.toString() : "");
        // For example, converted text measuring 31.4 rounds to 31, giving mSpace = 30 - 31 = -1,
        // so one character is removed.
        mSpace = MAX_SIZE - (int) Math.round(StringUtils.getLengthCH(newMsg));

        if (UIUtil.isVisiable(mBtnChatExpression)) {
            // Within the limit the button returns to its expression role; over the limit it is
            // tagged clearTag so the next press wipes the box.
            if (mSpace >= 0) {
                Object tag = mBtnChatExpression.getTag();
                if (tag == null || tag.equals(clearTag)) {
                    mBtnChatExpression.setTag(expressionTag);
                    mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
                }
            } else {
                // Removes the last character of the whole text, not the one just typed.
                s.delete(s.length() - 1, s.length());

                ToastUtil.showToast(getContext(), "输入超过三十字了呦", UIUtil.dip2px(50));
                Object tag = mBtnChatExpression.getTag();
                if (tag == null || tag.equals(expressionTag)) {
                    mBtnChatExpression.setTag(clearTag);
                }
            }
        } else {
            // Without a visible expression button the cap is still applied, but the button tag is
            // left alone.
            if (mSpace < 0) {
                s.delete(s.length() - 1, s.length());

                ToastUtil.showToast(getContext(), "输入超过三十字了呦", UIUtil.dip2px(50));
            }
        }
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    /**
     * A Done action, or an Enter key-down delivered as IME_NULL, sends non-empty text. Either one
     * is reported as handled, even when the box is empty and nothing is sent.
     */
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_NULL && event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                ) {
            if (mRoomType == RoomType.VIEWER_PEOPLE || mRoomType == RoomType.SOPCAST_PEOPLE) {
                LaifengService.getService(IEditBox.class).onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(getContext());
            }
            if (!TextUtils.isEmpty(mEditBox.getText().toString())) {
                buildAndSendContent();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Horn mode wins over everything and goes to the caller's listener. Otherwise a checked
     * barrage switch sends a gold horn and an unchecked one sends a chat message. Every path
     * converts expression names first.
     */
    private void buildAndSendContent() {
        if (isUseHorn) {
            String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(mEditBox.getText().toString());
            if (mHornSendListener != null) {
                mHornSendListener.onSend(newMsg);
            }
        } else {
            if (!mBarrageSwitch.isChecked()) {
                String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(mEditBox.getText().toString());
                // The room id is passed as both the room id and the anchor id.
                onMessageClick(String.valueOf(mRoomId), String.valueOf(mRoomId), newMsg);

            } else {
                onHornClick(String.valueOf(mRoomId), ExpressionConfig.getInstance().getConvertStringWithResName(mEditBox.getText().toString()));
            }
        }
    }

    private void onMessageClick(final String roomId, final String anchorId, final String content) {
        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        // Room types outside the four listed ones send nothing.
        if (mRoomType == RoomType.SOPCAST_ACTOR || mRoomType == RoomType.VIEWER_ACTOR) {
            mIMSendUpStreamRequest.sendChatMessage(content, anchorId, roomId);
        } else if (mRoomType == RoomType.SOPCAST_PEOPLE || mRoomType == RoomType.VIEWER_PEOPLE) {
            mIMSendUpStreamRequest.peopleLiveSendChatMessage(content, anchorId, roomId);
        }
    }

    private void onHornClick(final String roomId, final String content) {
        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }

        mIMSendUpStreamRequest.sendGoldHorn(content, mRoomType);

    }

    /**
     * Clicks less than one second after the previous accepted click are dropped before any
     * analytics or sending.
     */
    public void sendBtnClicked() {
        if (System.currentTimeMillis() - mLastTime < 1000) {
            return;
        }
        mLastTime = System.currentTimeMillis();
        if (mRoomType == RoomType.VIEWER_PEOPLE || mRoomType == RoomType.SOPCAST_PEOPLE) {
            LaifengService.getService(IEditBox.class).onEvent_V30_PEOPLE_LIVE_COMMENT_CHAT_MESSAGE(getContext());
        } else if (mRoomType == RoomType.VIEWER_ACTOR || mRoomType == RoomType.SOPCAST_ACTOR) {
            LaifengService.getService(IEditBox.class).onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG(getContext());
        }
        buildAndSendContent();
        UTManager.InteractionTrack.reportReviewButtonClick(String.valueOf(mRoomId), mScreenId, mOutArgs);
    }

    public boolean isVisiableForExpression() {
        return UIUtil.isVisiable(mExpressionContainer);
    }

    /**
     * Besides closing the panel, this posts a HideSoftKeyBoardEvent, which this view handles
     * itself, and hides the whole bar.
     */
    public void hideExpressionContainer(){
        UIUtil.setGone(true, mExpressionContainer);
        EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true, 0));
        setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null when the context is not an Activity; several callers here use the result
     * without checking.
     */
    private Activity getActivity() {
        Activity result = null;
        if (getContext() instanceof Activity) {
            result = (Activity) getContext();
        }

        return result;
    }

    private InputMethodManager getInputManager() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return inputManager;
    }

    /**
     * Registration here is paired with unregister in onDetachedFromWindow, so events reach this
     * view only while it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(ViewerLiveEvents.ActorRoomInfoGetEvent event) {

        initExpressionView(0);
    }

    /**
     * Appends the topic name in bold, coloured, at 15 dip, followed by two unstyled spaces so
     * later typing is not styled. The caret then moves to the end.
     */
    public void onEventMainThread(LiveRoomEvents.ImTopicClickEvent event) {
        SpannableString spannableString = new SpannableString(event.topicName + "  ");
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mEditBox.getContext(), R.color.lf_CTB02)), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, event.topicName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mEditBox.getText();
        editable.append(spannableString);
        mEditBox.setText(editable);
        mEditBox.setSelection(editable.length());
    }

    /**
     * Handles the server's reply to a chat send. Only replies whose sid matches a request from
     * this view's IMSendUpStreamRequest are handled, so sends from other inputs are ignored.
     */
    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        IMChatMessage mChatMessage = FastJsonTools.deserialize(event.responseArgs, IMChatMessage.class);
        if (mIMSendUpStreamRequest != null && mIMSendUpStreamRequest.isSpecifySid(mChatMessage.body._sid)) {
            if (!event.isTimeOut) {
                int cd = mChatMessage.body.cd;
                // Success clears the box and reports speech or typed sending depending on the
                // current mode. A cd of -24 opens the verify dialog, and any other code is passed
                // to isValiNoPhoneNumber and its message shown.
                if (cd == 0) {

                    if (isVoicing) {
                        LaifengService.getService(IEditBox.class).onEvent_ROOM_SPEECH_SEND_PORTRAIT_SUCCESS(getContext());
                    } else {
                        LaifengService.getService(IEditBox.class).onEvent_ROOM_SPEAK_OK(getContext());
                    }

                    LaifengService.getService(IEditBox.class).onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(getContext());
                    mEditBox.setText("");
                    mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
                } else if (-24 == cd) {
                    showAntiRubbishVerifyDialog();
                } else {
                    LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(), cd);
                    ToastUtil.showToast(getContext(), mChatMessage.body.m, UIUtil.dip2px(50));
                }
            } else {
                ToastUtil.showToast(getContext(), "网络请求超时", UIUtil.dip2px(50));
            }
        }
    }

    /**
     * The dialog is created once and reused; show is skipped when it is already showing, so
     * repeated -24 replies do not stack dialogs.
     */
    private void showAntiRubbishVerifyDialog() {
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        if (!mDialog.isShowing())
            mDialog.show();
    }

    private void hideAntiRubbishVerifyDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Opens the bar for normal chat: leaves horn mode, restores the barrage switch per
     * mBarrageSwitchEnable and the normal hint, then focuses the box.
     */
    public void onEventMainThread(ViewerLiveEvents.EditBoxClickEvent event) {
        if (mBarrageSwitchEnable) {
            mBarrageSwitch.setVisibility(VISIBLE);
        } else {
            mBarrageSwitch.setVisibility(GONE);
        }
        mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        isUseHorn = false;
        requireEditBoxFocus();
        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);

        }
    }


    /**
     * Switches to horn mode: the barrage switch is hidden and sends go to listener until
     * EditBoxClickEvent turns horn mode off.
     */
    public void useHornInput(OnHornSendListener listener) {
        mHornSendListener = listener;

        mBarrageSwitch.setVisibility(GONE);
        mEditBox.setHint(R.string.lf_live_chatbox_horn_hint);
        isUseHorn = true;

        requireEditBoxFocus();

        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }


    /**
     * Only acts in horn mode; clears the text and restores the horn hint.
     */
    public void resetHornInput() {
        if (isUseHorn) {
            mEditBox.setText("");
            mEditBox.setHint(R.string.lf_live_chatbox_horn_hint);
        }
    }

    /**
     * Same sid matching and cd handling as chat replies. On success 2000 is subtracted from the
     * cached coin count before the box is cleared.
     */
    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        IMGoldHornMessage mGoldHornMessage = FastJsonTools.deserialize(event.responseArgs, IMGoldHornMessage.class);
        if (mIMSendUpStreamRequest != null && mIMSendUpStreamRequest.isSpecifySid(mGoldHornMessage.body._sid)) {
            if (!event.isTimeOut) {
                int cd = mGoldHornMessage.body.cd;
                if (cd == 0) {
                    UserInfo.getInstance().updateCoins(String.valueOf(StringUtils.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) - 2000));
                    mEditBox.setText("");
                    mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
                } else if (-24 == cd) {
                    showAntiRubbishVerifyDialog();
                } else {
                    LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(), cd);
                    ToastUtil.showToast(getContext(), mGoldHornMessage.body.m);
                }
            } else {
                ToastUtil.showToast(getContext(), "网络访问超时");
            }
        }
    }
    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event){
        if(event.isHide){
            UIUtil.hideSoftInputBox(getActivity());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {//开启的时候

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            UIUtil.setGone(false, mBtnChatExpression);

            if (UIUtil.isVisiable(mExpressionContainer)) {
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                UIUtil.setGone(true, mExpressionContainer);
            }

            mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
        } else {//关闭的时候

            UIUtil.setGone(false, mBtnChatExpression);
            mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
            if (!getInputManager().isActive()) {
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.lf_editBox) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, mExpressionContainer);
            }

            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);

        } else if (id == R.id.lf_btnChatExpression) {
            expressionBtnClicked();
        } else if (id == R.id.lf_btnSendBox) {
            sendBtnClicked();
        } else if (id == R.id.lf_switchBt) {
            doSwitch();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.lf_editBox) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            if (hasFocus && mExpressionContainer != null) {
                if (UIUtil.isVisiable(mExpressionContainer)) {
                    mExpressionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTemp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        editAfterTextChanged(s);
    }
    /**
     * After verification passes, the current box text is sent again through the same routing as a
     * normal send.
     */
    @Override
    public void verifySuccess() {
        hideAntiRubbishVerifyDialog();
        buildAndSendContent();
    }
    @Override
    public void verifyFailed() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return editEditorAction(v, actionId, event);
    }

    /**
     * Toggles voice mode and persists it. Leaving voice mode stops and cancels any recognition and
     * marks it finished.
     */
    public void doSwitch() {
        isVoicing = !isVoicing;
        if (null != mIat && !isVoicing) {
            mIat.stopListening();
            mIat.cancel();
            isRecognized = true;
            isStartRecognize = false;

        }
        SPUtils.saveBoolean(mContext, SHAREKEY_ISVOICING, isVoicing);


        // In voice mode the switch and expression buttons are hidden and the voice panel shown;
        // text mode reverses this and brings the keyboard back.
        mBtSwitch.setVisibility(isVoicing ? View.GONE : View.VISIBLE);
        mBtnChatExpression.setVisibility(isVoicing ? GONE : VISIBLE);
        mVoiceLayout.setVisibility(isVoicing ? VISIBLE : GONE);

        if (isVoicing) {
            // Entering voice mode closes the expression panel if it is open, otherwise hides the
            // keyboard.
            if (mExpressionContainer.getVisibility() == View.VISIBLE) {
                UIUtil.setGone(true, mExpressionContainer);
            } else {
                getInputManager().hideSoftInputFromWindow(mEditBox.getWindowToken(), 0);
            }
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Forces text mode whatever the current state, persists it and resets the voice panel's
     * loading and hold texts. It does not change the keyboard.
     */
    public void hideVoice() {
        if (null != mIat) {
            mIat.stopListening();
            mIat.cancel();
        }

        isRecognized = true;
        isStartRecognize = false;

        isVoicing = false;
        SPUtils.saveBoolean(mContext, SHAREKEY_ISVOICING, isVoicing);
        mBtSwitch.setImageResource(R.drawable.lf_icon_yuyin);

        mVoiceLayout.setVisibility(View.GONE);
        mBtSwitch.setVisibility(View.VISIBLE);
        mBtnChatExpression.setVisibility(View.VISIBLE);
        mLoading.setVisibility(INVISIBLE);
        mHoldTextView.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if(mVoiceLayout != null && visibility != VISIBLE) {
            mVoiceLayout.setVisibility(GONE);
        }
        super.setVisibility(visibility);
    }
    /**
     * Stops and cancels recognition and resets the labels. When no recognizer was ever created,
     * nothing changes.
     */
    public void stopVoice() {
        if(null != mIat) {
            mIat.stopListening();
            mIat.cancel();
            mLoading.setVisibility(INVISIBLE);
            mHoldTextView.setVisibility(VISIBLE);
        }
    }

}
