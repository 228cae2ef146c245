/*
 * Implements a chat input bar made of a multi-line text box, a send button, an emoji panel, a
 * voice-recording panel and a picture entry. Each text edit passes through afterTextChanged. That
 * call enables the send button, trims input past maxSize, and sets the emoji button's tag to
 * expressionTag or clearTag, which decides whether tapping that button toggles the emoji panel or
 * empties the box. Taps on the voice and picture entries check mRightMap, then runtime
 * permissions, before opening VoiceMsgPanel or the album picker. Messages leave through
 * OnSendClickListener, and OnInputBoxShowListener is told true or false as this view opens and
 * closes panels and the keyboard.
 */
package com.youku.laifeng.im.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.helper.DialogHelper;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.SoftKeyboardUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.model.bean.LFIMInitInfo;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionPanel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 聊天输入框组件
 *
 */
public class LFIMEditBoxView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener{
    /**
     * Every method here other than the constructors first reads this field; when it is set and
     * reports support for the method's key, the call and its arguments are handed to it and its
     * result is returned, so the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * 图片权限Tips弹框
     */
    private Dialog mPicPermissionDialog;
    /**
     * 权限Tips弹框
     */
    private Dialog mPermissionDialog;

    /**
     * SP权限申请Tips:图片、存储、相机权限
     */
    private static final String SP_IM_PIC_FUN_PERMISSION = "sp_im_pic_fun_storage_camera_permission";
    /**
     * SP权限申请Tips:存储、语音权限
     */
    private static final String SP_IM_VOICE_FUN_PERMISSION = "sp_im_voice_fun_storage_record_permission";

    /**
     * 权限申请:存储、语音权限
     */
    private static final String[] STORAGE_RECORD_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Request code passed to ActivityCompat.requestPermissions for the storage and microphone
     * pair, so the Activity's onRequestPermissionsResult receives 1011 for voice requests.
     */
    private static final int REQUEST_RECORD_PERMISSION = 1011;
    /**
     * 权限申请:存储、相机权限
     */
    private static final String[] STORAGE_CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Request code for the storage and camera pair; it reaches the Activity's
     * onRequestPermissionsResult as 1012, which keeps picture requests apart from voice requests.
     */
    private static final int REQUEST_PIC_PERMISSION = 1012;

    /**
     * Receives true when this view brings up the keyboard, the emoji panel or the voice panel, and
     * false when it hides them.
     */
    public interface OnInputBoxShowListener {
        void onSoftInputBoxShow(boolean isOpen);
    }

    /**
     * Receives the outgoing text, recorded voice and chosen picture, so the owner of this view
     * does the actual sending.
     */
    public interface OnSendClickListener {
        void onSendMsgClick(String msg);

        /**
         * Callers here pass time as whole seconds, rounded half-up from the recorder's
         * milliseconds.
         */
        void onSendVoiceMsg(String path, long time);

        /**
         * Receives the source path of the single picture chosen in the album, never an empty one.
         */
        void onSendPicClick(String path);
    }

    private static final String TAG = "LFIMEditBoxView";
    private ImageView mBtnChatExpression;
    private Button mBtnSend;
    private ExpressionPanel mExpressionContainer;
    private VoiceMsgPanel mVoiceMsgPanel;
    private ChatEditTextView mEditBox;
    private View mExtraMessageLayout;
    private OnSendClickListener mOnSendClickListener;
    private OnInputBoxShowListener mOnInputBoxShowListener;
    private final Context mContext;
    /**
     * Tag values for mBtnChatExpression: clearTag makes a tap empty the box, while expressionTag,
     * or no tag at all, makes a tap toggle the emoji panel.
     */
    private String clearTag = "clear";
    private String expressionTag = "expression";
    private static final int MAX_SIZE = 100;
    /**
     * Upper limit on the measured text length; setMaxSize can change it but ignores zero and
     * negative values.
     */
    private int maxSize = MAX_SIZE;
    /**
     * Remaining room, recomputed on each text change as maxSize minus the rounded measured length;
     * a negative value means the last character must be removed.
     */
    private int mSpace = maxSize;

    /**
     * Feature rights keyed by name; onClick reads only "canSendVoice" and "canSendPic", and an
     * absent key means the feature is treated as not yet enabled.
     */
    Map<String , LFIMInitInfo.Rights> mRightMap = new HashMap<>();

    public LFIMEditBoxView(Context context) {
        this(context, null);
    }

    public LFIMEditBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * All constructors end up here, so initView runs exactly once per instance, after mContext is
     * set.
     */
    public LFIMEditBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23624")) {
            change.ipc$dispatch("23624", new Object[]{this});
            return;
        }
        // AppContextUtils is initialised before the layout is inflated, so views inside
        // lf_im_view_input can use it while they are built.
        AppContextUtils.init(AppContext.getApplication());
        inflate(getContext(), R.layout.lf_im_view_input, this);

        mExpressionContainer = findViewById(R.id.lf_im_expression_panel);
        mBtnChatExpression = findViewById(R.id.lf_im_btn_chat_expression);
        mBtnChatExpression.setOnClickListener(this);

        mEditBox = (ChatEditTextView) findViewById(R.id.lf_editBox);
        mEditBox.setOnClickListener(this);
        mEditBox.setOnFocusChangeListener(this);
        mEditBox.addTextChangedListener(this);
        mEditBox.setOnEditorActionListener(this);

        // A multi-line text type with single-line mode off and horizontal scrolling off lets long
        // messages wrap onto new lines instead of scrolling sideways.
        mEditBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditBox.setSingleLine(false);
        mEditBox.setHorizontallyScrolling(false);

        mBtnSend = (Button) findViewById(R.id.iv_lf_im_chat_send);
        mBtnSend.setOnClickListener(this);

        mVoiceMsgPanel = findViewById(R.id.lf_im_voice_panel);

        mExtraMessageLayout = findViewById(R.id.layout_lf_im_chat_extra_message);
        // The voice and picture entries are looked up only to attach this view as click listener;
        // onClick tells them apart by id.
        findViewById(R.id.layout_lf_im_chat_voice).setOnClickListener(this);
        findViewById(R.id.layout_lf_im_chat_pic).setOnClickListener(this);

        // Vertical orientation stacks the inflated input row above the emoji and voice panels.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 输入框填充文本并移动光标到最后
     *
     * @param text
     */
    public void setEditText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23629")) {
            change.ipc$dispatch("23629", new Object[]{this, text});
            return;
        }
        // setText triggers afterTextChanged, so text set here is still checked against maxSize and
        // updates the send button; the cursor is then moved to the end.
        mEditBox.setText(text);
        mEditBox.setSelection(mEditBox.getText().length());
    }

    /**
     * 初始化表情视图
     */
    public void initExpressionViewByUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23634")) {
            change.ipc$dispatch("23634", new Object[]{this});
            return;
        }
        // The click listener is built from mContext and mEditBox, so emoji picked in the panel go
        // to this view's text box.
        if (mExpressionContainer != null) {
                mExpressionContainer.initExpressionView(getContext(),new OnExpressionClickListener(mContext, mEditBox));

        }
    }

    public void setSendMsgOnly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23639")) {
            change.ipc$dispatch("23639", new Object[]{this});
            return;
        }
        // Only mExtraMessageLayout is hidden; the voice and picture click listeners stay attached.
        mExtraMessageLayout.setVisibility(GONE);
    }

    /**
     * 点击表情按键或删除按键
     */
    public void expressionBtnClicked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23643")) {
            change.ipc$dispatch("23643", new Object[]{this});
            return;
        }
        // When editAfterTextChanged has tagged the button with clearTag, a tap empties the box and
        // returns without touching any panel; the empty text then resets the tag to expressionTag
        // through afterTextChanged.
        final Object importantForAccessibility = mBtnChatExpression.getTag();
        if (importantForAccessibility != null && importantForAccessibility.equals(clearTag)) {
            mEditBox.setText("");
            return;
        }

        // The listener is told true before the branch below, so it hears true whether the panel is
        // being opened or closed.
        if (mOnInputBoxShowListener != null) {
            mOnInputBoxShowListener.onSoftInputBoxShow(true);
        }
        // If the emoji panel is open, switch back to the keyboard: resize mode lets the layout
        // shrink above the keyboard, the panel is hidden and the icon returns to the emoji image.
        if (UIUtil.isVisiable(mExpressionContainer)) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            UIUtil.setGone(true, mExpressionContainer);
            mBtnChatExpression.setImageResource(R.drawable.lf_im_ic_chat_emoji);
            UIUtil.showSoftInputBox(this);
        } else {
            // Opening the panel uses ADJUST_NOTHING, so the window keeps its size while the
            // keyboard hides and the panel takes its place. This branch does nothing when the
            // context is not an Activity.
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                UIUtil.hideSoftInputBox(getActivity());
                UIUtil.setGone(false, mExpressionContainer);
                mBtnChatExpression.setImageResource(R.drawable.lf_im_ic_chat_input);
                // The voice panel is closed so that only one panel is visible at a time.
                hideVoiceMsgContainer();
            }
        }
    }

    public void setMaxSize(int maxSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23648")) {
            change.ipc$dispatch("23648", new Object[]{this, maxSize});
            return;
        }
        // Zero and negative limits are ignored, leaving the previous value; a new limit is not
        // applied to existing text until the next edit.
        if (maxSize <= 0) {
            return;
        }
        this.maxSize = maxSize;
    }

    public void editAfterTextChanged(Editable s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23656")) {
            change.ipc$dispatch("23656", new Object[]{this, s});
            return;
        }
        // The send button is enabled only while the box holds at least one character.
        if (mBtnSend == null) {
            return;
        }
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            mBtnSend.setEnabled(true);
        } else {
            mBtnSend.setEnabled(false);
        }
        // A null Editable is measured as the empty string, which leaves mSpace equal to maxSize.
        String textFromEdit = s != null ? s.toString() : "";
        String text = ExpressionConfig.getInstance().getConvertStringWithResName(textFromEdit);
        // The limit is checked on the text after ExpressionConfig conversion, rounded with
        // Math.round. With maxSize 100, a measured length of 99.6 rounds to 100 and leaves mSpace
        // 0, so it is kept; 100.5 rounds to 101, so mSpace is -1 and the last character is
        // removed.
        mSpace = maxSize - (int) Math.round(NumberUtil.getLengthCH(text));
        if (mSpace >= 0) {
            final Object importantForAccessibility = mBtnChatExpression.getTag();
            // Back within the limit, the tag returns from clearTag (or from no tag) to
            // expressionTag so that the emoji button toggles the panel again.
            if (importantForAccessibility == null || importantForAccessibility.equals(clearTag)) {
                mBtnChatExpression.setTag(expressionTag);
            }
        } else {
            // Only one character is removed per call. Changing the Editable inside
            // afterTextChanged calls it again, so a paste that brings the length to 103 with
            // maxSize 100 is cut back three times until mSpace reaches 0.
            int index = s.length();
            s.delete(index - 1, index);
            // The innermost call runs first and ends with mSpace at or above 0; the outer calls
            // then show the toast and set the tag, so after an over-long paste the tag ends as
            // clearTag.
            ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦", UIUtil.dip2px(50));
            final Object importantForAccessibility = mBtnChatExpression.getTag();
            if (importantForAccessibility == null || importantForAccessibility.equals(expressionTag)) {
                mBtnChatExpression.setTag(clearTag);
            }
        }
    }

    /**
     * Both the IME Done action and a raw Enter key-down are turned into a newline at the end of
     * the text, and true is returned so the editor takes no action of its own.
     */
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23664")) {
            return (boolean) change.ipc$dispatch("23664", new Object[]{this, v, actionId, event});
        }
        // 键盘上键
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == EditorInfo.IME_NULL &&
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() ==
                        KeyEvent.KEYCODE_ENTER)) {
            buildNewLine();
            return true;
        }
        // Other editor actions return false and are left to the default handling.
        return false;
    }

    /**
     * 在输入框文本末尾追加换行
     */
    private void buildNewLine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23670")) {
            change.ipc$dispatch("23670", new Object[]{this});
            return;
        }
        // The text is first converted through ExpressionConfig and written back with a trailing
        // newline. On an empty box nothing is written, but editEditorAction has still consumed the
        // key.
        String text = mEditBox.getText().toString();
        text = ExpressionConfig.getInstance().getConvertStringWithResName(text);
        if (!TextUtils.isEmpty(text)) {
            setEditText(text + "\n");
        }
    }

    public void setCursorPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23675")) {
            change.ipc$dispatch("23675", new Object[]{this, position});
            return;
        }
        // setSelection throws when the position is outside the current text; the exception is
        // caught and printed, and the cursor stays where it was.
        try {
            mEditBox.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送按钮点击
     */
    public void sendBtnClicked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23679")) {
            change.ipc$dispatch("23679", new Object[]{this});
            return;
        }
        if (mOnSendClickListener != null) {
            // The listener receives the raw text of the box, without ExpressionConfig conversion;
            // onClick clears the box only after this call returns.
            mOnSendClickListener.onSendMsgClick(mEditBox.getText().toString());
        }
    }


    /**
     * 点击语音键弹出语音窗口
     */
    public void showVoiceMsgPanel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23682")) {
            change.ipc$dispatch("23682", new Object[]{this});
            return;
        }
        // Without both storage and microphone permission, the panel is not opened and the
        // permission dialog is shown instead.
        if (!PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), STORAGE_RECORD_PERMISSIONS)) {
            showPermissionTipsDialog(STORAGE_RECORD_PERMISSIONS);
            return;
        }
        // Hiding the emoji panel tells the listener false, but the call below then reports true,
        // so the listener's last value is true while the voice panel is open.
        hideExpressionContainer();
        hideSoftInputBox();
        // The completion listener is attached each time the panel opens, so a finished recording
        // always reaches mOnVoiceRecordCompleteListener.
        mVoiceMsgPanel.setOnVoiceRecordCompleteListener(mOnVoiceRecordCompleteListener);
        mVoiceMsgPanel.setVisibility(VISIBLE);
        if (mOnInputBoxShowListener != null) {
            mOnInputBoxShowListener.onSoftInputBoxShow(true);
        }

    }

    /**
     * 语音和存储权限弹框
     */
    private void showPermissionTipsDialog(final String[] permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23684")) {
            change.ipc$dispatch("23684", new Object[]{this, permission});
            return;
        }
        // Without a live Activity there is nothing to show a dialog on or to request permissions
        // from, so the call returns early.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Any earlier permission dialog is dismissed first, so at most one is held in
        // mPermissionDialog.
        if (mPermissionDialog != null) {
            DialogUtil.dismissDialog(mPermissionDialog);
            mPermissionDialog = null;
        }
        // After the stored flag has been set once, later calls only show a tip dialog and no
        // longer request permissions from here.
        if (AppStateHolder.getInstance().getBoolean(SP_IM_VOICE_FUN_PERMISSION, false)) {
            mPermissionDialog = DialogHelper.showTipDialog(getActivity(), "权限设置", "1.为了使您可以使用上传照片功能，用于修改头像或直播封面、发布照片或视频形式的聊天消息及动态等，请允许“存储”权限。如无权限，则无法使用相关功能\n" +
                    "2.为了帮您实现音频相关操作，如语音简介、语音消息、语音连麦等，需要获取本机的【麦克风权限】。如无权限，则无法完成。", 3000, null);
        } else {
            // The flag is stored before the dialog appears, so the rationale dialog with the
            // request button is offered only once per stored flag, even if the user cancels it.
            AppStateHolder.getInstance().putBoolean(SP_IM_VOICE_FUN_PERMISSION, true);
            mPermissionDialog = PermissionDialogHelper.showPermissionDialog(getActivity(),
                    "权限申请", Html.fromHtml("<b>1.存储权限。</b>为了使您可以使用上传照片功能，用于修改头像或直播封面、发布照片或视频形式的聊天消息及动态等。" +
                                    "<br><b>2.麦克风权限。</b>为了帮您实现音频相关操作，如语音简介、语音消息、语音连麦等。<br><b>请同意接下来的权限申请，如无权限则无法开播。</b>"),
                    new LFCommonPermissionDialog.ClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "23523")) {
                                change1.ipc$dispatch("23523", new Object[]{this});
                                return;
                            }
                            // Requests whatever permission array was passed in, under
                            // REQUEST_RECORD_PERMISSION; the outcome goes to the Activity, not to
                            // this view.
                            ActivityCompat.requestPermissions(getActivity(), permission, LFIMEditBoxView.REQUEST_RECORD_PERMISSION);
                        }
                    }, new LFCommonPermissionDialog.CancelListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onCancel() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "23481")) {
                                change1.ipc$dispatch("23481", new Object[]{this});
                                return;
                            }
                            ToastUtil.showCenterToast(getActivity(), "未授予相关权限，无法继续操作，请前往系统设置中授予权限。");
                        }
                    });
        }
    }

    /**
     * 录音完成回调
     */
    VoiceMsgPanel.OnVoiceRecordCompleteListener mOnVoiceRecordCompleteListener =
            new VoiceMsgPanel.OnVoiceRecordCompleteListener(){
                private static transient IpChange $ipChange;

                @Override
                public void onVoiceRecordComplete(final String path, final long voiceTime) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23416")) {
                        change.ipc$dispatch("23416", new Object[]{this, path, voiceTime});
                        return;
                    }
                    if (mOnSendClickListener != null) {
                        // voiceTime is divided by 1000 and rounded half-up to whole seconds: 2499
                        // becomes 2.499 and then 2, while 2500 becomes 2.5 and then 3. If no send
                        // listener is set, the recording is not passed on.
                        final int voiceTimeSencond = new BigDecimal(voiceTime / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        mOnSendClickListener.onSendVoiceMsg(path,voiceTimeSencond);
                    }
                }

                @Override
                public void onVoiceRecordCancel() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23405")) {
                        change.ipc$dispatch("23405", new Object[]{this});
                        return;
                    }
                }
            };

    /**
     * 图片和存储权限弹框
     */
    private void showPermissionPicTipsDialog(final String[] permission) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23687")) {
            change.ipc$dispatch("23687", new Object[]{this, permission});
            return;
        }
        // Same early return as the voice dialog: a missing or finishing Activity means no dialog
        // and no request.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mPicPermissionDialog != null) {
            DialogUtil.dismissDialog(mPicPermissionDialog);
            mPicPermissionDialog = null;
        }
        // A separate stored flag is used here, so the picture and voice rationale dialogs are each
        // offered once, independently.
        if (AppStateHolder.getInstance().getBoolean(SP_IM_PIC_FUN_PERMISSION, false)) {
            mPicPermissionDialog = DialogHelper.showTipDialog(getActivity(), "权限设置", "1.存储权限。为了使您可以使用上传照片功能，用于修改头像或直播封面、发布照片或视频形式的聊天消息及动态等。\n" +
                    "2.为了确保您能扫码登录“示例应用”，拍摄您的影像和视频，顺利发起直播，需要您同意“示例应用”开启相机权限。\n" +
                    "请同意接下来的权限申请，如无权限则无法开播。", 3000, null);
        } else {
            AppStateHolder.getInstance().putBoolean(SP_IM_PIC_FUN_PERMISSION, true);
            mPicPermissionDialog = PermissionDialogHelper.showPermissionDialog(getActivity(),
                    "权限申请", Html.fromHtml("<b>1.存储权限。</b>为了使您可以使用上传照片功能，用于修改头像或直播封面、发布照片或视频形式的聊天消息及动态等。" +
                                    "<br><b>2.相机权限。</b>为了使您可以使用摄像头进行拍摄，用于发布照片或视频形式的聊天消息及动态、发起直播。<br><b>请同意接下来的权限申请，如无权限则无法开播。</b>"),
                    new LFCommonPermissionDialog.ClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "23598")) {
                                change1.ipc$dispatch("23598", new Object[]{this});
                                return;
                            }
                            // Camera and storage are requested under REQUEST_PICTURE codes, here
                            // REQUEST_PIC_PERMISSION, so the Activity can tell this request apart
                            // from the voice one.
                            ActivityCompat.requestPermissions(getActivity(), permission, LFIMEditBoxView.REQUEST_PIC_PERMISSION);
                        }
                    }, new LFCommonPermissionDialog.CancelListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onCancel() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "23582")) {
                                change1.ipc$dispatch("23582", new Object[]{this});
                                return;
                            }
                            ToastUtil.showCenterToast(getActivity(), "未授予相关权限，无法继续操作，请前往系统设置中授予权限。");
                        }
                    });
        }
    }

    public boolean isVisiableForExpression() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23690")) {
            return (boolean) change.ipc$dispatch("23690", new Object[]{this});
        }
        return UIUtil.isVisiable(mExpressionContainer);
    }

    /**
     * Unlike hideVoiceMsgContainer, this posts a HideSoftKeyBoardEvent on the default EventBus and
     * notifies false even when the panel was already hidden.
     */
    public void hideExpressionContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23691")) {
            change.ipc$dispatch("23691", new Object[]{this});
            return;
        }
        UIUtil.setGone(true, mExpressionContainer);
        EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true, 0));
        if (mOnInputBoxShowListener != null) {
            mOnInputBoxShowListener.onSoftInputBoxShow(false);
        }
    }

    public boolean isVisiableForVoicePanel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23693")) {
            return (boolean) change.ipc$dispatch("23693", new Object[]{this});
        }
        return UIUtil.isVisiable(mVoiceMsgPanel);
    }

    /**
     * The listener is notified only when the panel was actually visible, so calling this on a
     * hidden panel has no effect at all.
     */
    public void hideVoiceMsgContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23698")) {
            change.ipc$dispatch("23698", new Object[]{this});
            return;
        }
        if (UIUtil.isVisiable(mVoiceMsgPanel)) {
            UIUtil.setGone(true, mVoiceMsgPanel);
            if (mOnInputBoxShowListener != null) {
                mOnInputBoxShowListener.onSoftInputBoxShow(false);
            }
        }
    }

    public boolean closeKeyboardForResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23701")) {
            return (boolean) change.ipc$dispatch("23701", new Object[]{this});
        }
        // The listener hears false only when closeKeyboard returns false; a true result is just
        // returned to the caller.
        boolean result = SoftKeyboardUtil.closeKeyboard(mContext, mEditBox);
        if (!result && mOnInputBoxShowListener != null) {
            mOnInputBoxShowListener.onSoftInputBoxShow(false);
        }
        return result;
    }

    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23704")) {
            change.ipc$dispatch("23704", new Object[]{this});
            return;
        }
        // When closeKeyboardForResult returns true, the panels are left as they are. When it
        // returns false, the emoji and voice panels are both hidden, and each hide may notify the
        // listener again.
        boolean result = closeKeyboardForResult();
        if (!result) {
            hideExpressionContainer();
            hideVoiceMsgContainer();
        }
    }

    private Activity getActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23707")) {
            return (Activity) change.ipc$dispatch("23707", new Object[]{this});
        }
        // Returns null when the view's context is not itself an Activity, for example a wrapped
        // context; callers that check for null then skip window and dialog work.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    private InputMethodManager getInputManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23709")) {
            return (InputMethodManager) change.ipc$dispatch("23709", new Object[]{this});
        }
        // The input method service is fetched through the Activity from getActivity.
        return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideSoftInputBox() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23710")) {
            change.ipc$dispatch("23710", new Object[]{this});
            return;
        }
        UIUtil.hideSoftInputBox(getActivity());
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23712")) {
            change.ipc$dispatch("23712", new Object[]{this, v});
            return;
        }
        // Each tap is dispatched by view id; ids not listed below are ignored.
        int id = v.getId();
        if (id == R.id.lf_editBox) {
            // Tapping the text box switches to resize mode and closes both panels so the keyboard
            // can take their place; the listener then hears true.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, mExpressionContainer);
            }
            hideVoiceMsgContainer();
            if (mOnInputBoxShowListener != null) {
                mOnInputBoxShowListener.onSoftInputBoxShow(true);
            }
        } else if (id == R.id.lf_im_btn_chat_expression) {
            expressionBtnClicked();
        }
        else if (id == R.id.iv_lf_im_chat_send) {
                // The text is sent first and then cleared, so the listener gets it before
                // setEditText("") empties the box and disables the send button.
                sendBtnClicked();
                setEditText("");
        } else if (id == R.id.layout_lf_im_chat_voice) {
            // Rights are checked in order: a missing key shows a "not yet enabled" toast, and a
            // present key with hasRight false shows that right's desc. Only after both checks does
            // the voice panel open.
            if (!mRightMap.containsKey("canSendVoice")) {
                ToastUtil.showCenterToast(getContext(), "功能暂未开启~");
                return;
            }
            LFIMInitInfo.Rights rights = mRightMap.get("canSendVoice");
            if(!rights.hasRight){
                ToastUtil.showCenterToast(getContext(), rights.desc);
                return;
            }
            // showVoiceMsgPanel still checks runtime permissions, so rights and permissions must
            // both pass.
            showVoiceMsgPanel();
        } else if (id == R.id.layout_lf_im_chat_pic) {
            if (!mRightMap.containsKey("canSendPic")) {
                ToastUtil.showCenterToast(getContext(), "功能暂未开启~");
                return;
            }
            LFIMInitInfo.Rights rights = mRightMap.get("canSendPic");
            if(!rights.hasRight){
                ToastUtil.showCenterToast(getContext(), rights.desc);
                return;
            }
            // The picture path checks rights first and then storage and camera permission; only
            // when both pass does the album open.
            if (!PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), STORAGE_CAMERA_PERMISSIONS)) {
                showPermissionPicTipsDialog(STORAGE_CAMERA_PERMISSIONS);
                return;
            }
            sendPicMessage();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23716")) {
            change.ipc$dispatch("23716", new Object[]{this, s, start, count, after});
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23719")) {
            change.ipc$dispatch("23719", new Object[]{this, s, start, before, count});
            return;
        }
    }

    /**
     * All text-change handling is done here, after the edit is applied; editAfterTextChanged may
     * modify s, which calls this method again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23721")) {
            change.ipc$dispatch("23721", new Object[]{this, s});
            return;
        }
        editAfterTextChanged(s);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23714")) {
            change.ipc$dispatch("23714", new Object[]{this, v, hasFocus});
            return;
        }
        // The soft input mode is reset to resize on every focus change of the box, and panels are
        // closed only when it gains focus.
        if (v.getId() == R.id.lf_editBox) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            if (hasFocus) {
                if (UIUtil.isVisiable(mExpressionContainer)) {
                    UIUtil.setGone(true, mExpressionContainer);
                }
                hideVoiceMsgContainer();
            }
            // This runs for both gaining and losing focus, so the listener is told true in both
            // cases.
            if (mOnInputBoxShowListener != null) {
                mOnInputBoxShowListener.onSoftInputBoxShow(true);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23722")) {
            return (boolean) change.ipc$dispatch("23722", new Object[]{this, v, actionId, event});
        }
        // Delegates to editEditorAction, which decides whether the action is consumed.
        return editEditorAction(v, actionId, event);
    }

    public void setRights(Map<String , LFIMInitInfo.Rights> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23723")) {
            change.ipc$dispatch("23723", new Object[]{this, map});
            return;
        }
        // The map is stored by reference and replaces the current rights as a whole; keys left out
        // of it make the matching feature show the "not yet enabled" toast.
        mRightMap = map;
    }

    public void setOnSendClickListener(OnSendClickListener listner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23725")) {
            change.ipc$dispatch("23725", new Object[]{this, listner});
            return;
        }
        // Only one send listener is kept; a new one replaces the old, and passing null stops text,
        // voice and picture messages from being delivered.
        mOnSendClickListener = listner;
    }

    public void setOnSoftInputBoxShowListener(OnInputBoxShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23727")) {
            change.ipc$dispatch("23727", new Object[]{this, listener});
            return;
        }
        // Only one listener is kept; all notifications in this view check it for null first.
        mOnInputBoxShowListener = listener;
    }

    public void setHint(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23730")) {
            change.ipc$dispatch("23730", new Object[]{this, text});
            return;
        }
        // Sets only the hint; the text and the length limit are not affected.
        mEditBox.setHint(text);
    }

    public ChatEditTextView getEditBox() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23731")) {
            return (ChatEditTextView) change.ipc$dispatch("23731", new Object[]{this});
        }
        // Gives callers direct access to the box; text they set on it still passes through this
        // view's TextWatcher.
        return mEditBox;
    }

    private void sendPicMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23734")) {
            change.ipc$dispatch("23734", new Object[]{this});
            return;
        }
        // Opens the album with mContext, the context this view was created with.
        selectFromAlbum(mContext);
    }

    public void selectFromAlbum(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23735")) {
            change.ipc$dispatch("23735", new Object[]{this, context});
            return;
        }
        // One item at most may be chosen, the camera entry and preview are enabled, and the grid
        // shows four columns per row.
        FunctionConfig config = new FunctionConfig();
        config.setType(1);
        config.setMaxSelectNum(1);
        config.setSelectMode(2);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setForcePreviewWhenSingleMode(true);
        config.setImageSpanCount(4);
        config.setCheckedBoxDrawable(R.drawable.lf_multi_pic_checked);

        // The config is stored on the shared FunctionConfigManager before startAlbum is called on
        // that same instance.
        FunctionConfigManager.getInstance().setConfig(config);

        FunctionConfigManager.getInstance().startAlbum(context, new FunctionConfigManager.OnSelectListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSelectSuccess(final List<LocalMedia> list) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "23565")) {
                    change1.ipc$dispatch("23565", new Object[]{this, list});
                    return;
                }
                // The result is handled through post, so it runs on this view's UI thread, where
                // the toasts and listener calls below belong.
                LFIMEditBoxView.this.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "23509")) {
                            change2.ipc$dispatch("23509", new Object[]{this});
                            return;
                        }
                        // A null list, a null first item, or an empty source path each end with
                        // the same file-not-found toast, and nothing is sent.
                        if (list == null) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.lf_im_file_not_exist_tip));
                            return;
                        }
                        // Only the first selected item is used, which matches the limit of one
                        // selection set above.
                        LocalMedia localMedia = list.get(0);
                        if (localMedia == null) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.lf_im_file_not_exist_tip));
                            return;
                        }

                        String picPath =localMedia.getSourcePath();
                        if(TextUtils.isEmpty(picPath)){
                            ToastUtil.showToast(mContext, mContext.getString(R.string.lf_im_file_not_exist_tip));
                            return;
                        }
                        // The source path goes to the listener unchanged; when no listener is set,
                        // the choice is dropped silently.
                        if (mOnSendClickListener != null) {
                            mOnSendClickListener.onSendPicClick(picPath);
                        }
                    }
                });
            }
        });
    }


}
