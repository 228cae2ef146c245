/*
 * Base screen for writing a post's text next to subclass-supplied content, such as a picked video,
 * with a live character budget and an emoticon panel that sits above the soft keyboard. onCreate
 * inflates the shared layout and wires every view; the subclass view is obtained from
 * getPublishContentView during that call. Each text change recomputes mSpace and then calls
 * setPubState so the subclass can enable or disable publishing. Toolbar clicks go to dealLeftClick
 * and dealRightClick, and back presses go to dealLeftClick. Saved draft text in ImagesObservable
 * is restored on every start.
 */
package com.youku.laifeng.ugcpub.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.observable.ImagesObservable;
import com.youku.live.laifengcontainer.wkit.component.common.utils.KeyBordStateUtil;
import com.youku.laifeng.ugcpub.util.UGCPubUtils;
import com.youku.laifeng.ugcpub.widget.EmoticonsKeyBoardPopWindow;

public abstract class PicturePublishBaseActivity extends FragmentActivity implements View.OnClickListener {
    private static final int MAX_SIZE = 500;
    /**
     * Characters left before the limit; it goes negative when the text is too long. It starts at
     * MAX_SIZE so setPubState sees a valid value before any typing.
     */
    protected int mSpace = MAX_SIZE;

    CommonToolBarLayout mToolBar;
    LinearLayout mLinearLayoutContent;
    EditText mEditText;
    TextView mTextViewSelNum;
    TextView mTextViewCount;
    LinearLayout mBottomLayout;
    ImageView mImageView;
    EmoticonsKeyBoardPopWindow emoticonsKeyBoardPopWindow;
    KeyBordStateUtil keyBordStateUtil;
    ImagesObservable mImagesObservable;
    /**
     * Kept in a field so onDestroy can remove it if the activity dies within the delay.
     */
    private Runnable mDelayedSetup;

    String userId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_ugc_publish_layout);
        mImagesObservable = ImagesObservable.getInstance();
        init();
    }

    private void init() {
        mToolBar = (CommonToolBarLayout) findViewById(R.id.lf_ugcwidgets_layout_custom_toolbar);
        mLinearLayoutContent = (LinearLayout) findViewById(R.id.id_content);
        mEditText = (EditText) findViewById(R.id.lf_ugcwidgets_editText_ugccontent);
        mTextViewSelNum = (TextView) findViewById(R.id.lf_ugcwidgets_text_pic_num);
        mTextViewCount = (TextView) findViewById(R.id.lf_ugcwidgets_text_count);
        mBottomLayout = (LinearLayout) findViewById(R.id.lf_ugcwidgets_layout_bottom);
        mImageView = (ImageView) findViewById(R.id.lf_ugcwidgets_imageView_emoj);
        mImageView.setOnClickListener(this);
        mTextViewCount.setText(String.format(getResources().getString(R.string.lf_ugc_feedback_limit_tips), MAX_SIZE));
        // The keyboard watcher and emoticon popup are built 300 ms after the views are set up, so
        // keyBordStateUtil and emoticonsKeyBoardPopWindow can be null until then. onClick,
        // onBackPressed and onDestroy check for that.
        mDelayedSetup = new Runnable() {
            @Override
            public void run() {
                keyBordStateUtil = new KeyBordStateUtil(PicturePublishBaseActivity.this);
                keyBordStateUtil.addOnKeyBordStateListener(mOnKeyBordStateListener);
                emoticonsKeyBoardPopWindow = new EmoticonsKeyBoardPopWindow(PicturePublishBaseActivity.this, mEditText);
            }
        };
        mEditText.postDelayed(mDelayedSetup, 300L);
        mEditText.requestFocus();

        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        userId = userInfo.getId();

        // Subclasses build their view here, during super.onCreate, so any field they set in
        // getPublishContentView is ready before their own onCreate continues.
        View content = getPublishContentView();
        if(null != content) {
            mLinearLayoutContent.addView(content);
        }
        mToolBar.setLeftRightListener(leftRightListener);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length from StringUtils.getLength is rounded to whole units before it is
            // subtracted. For example, 520 units give mSpace = -20, and the error tip then shows
            // 20 in red.
            mSpace = MAX_SIZE - (int) Math.round(StringUtils.getLength(s.toString()));
            if (mSpace >= 0) {
                mTextViewCount.setText(String.format(getResources().getString(R.string.lf_ugc_feedback_limit_tips), mSpace));
                mTextViewCount.setTextColor(getResources().getColor(R.color.lf_color_9d9e9f));
            } else {
                mTextViewCount.setText(String.format(getResources().getString(R.string.lf_ugc_feedback_limit_error_tips), -mSpace));
                mTextViewCount.setTextColor(getResources().getColor(R.color.lf_color_ff333a));
            }
            // Runs on every edit, so the subclass's publish button follows the limit as the user
            // types.
            setPubState();
        }
    };

    private CommonToolBarLayout.LeftRightListener leftRightListener = new CommonToolBarLayout.LeftRightListener() {
        @Override
        public void leftClick(View view) {
            dealLeftClick();
        }

        @Override
        public void rightClick(View view) {
            // A publish is refused while offline. The keyboard is closed only when the request
            // goes through to dealRightClick.
            if (!NetWorkUtil.isNetworkConnected(PicturePublishBaseActivity.this)) {
                ErrorContants.showerror(PicturePublishBaseActivity.this, "网络连接失败，请稍后重试");
                return;
            }
            UGCPubUtils.closeSoftKeyboard(PicturePublishBaseActivity.this);
            dealRightClick();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the draft every time the screen comes back to the front, not just on first
        // creation, so text from a preview round trip reappears.
        if (!StringUtils.isEmpty(mImagesObservable.getUgcContent())) {
            setContent();
        }
    }

    private void setContent() {
        // Render emoticon codes in the saved content as images
        SpannableString contentSb = RegularExpressionUtil.getExpressionString(mImagesObservable.getUgcContent(),
                "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        mEditText.setText(contentSb);
        // Places the cursor after the restored text so typing continues at the end.
        mEditText.setSelection(contentSb.length());
    }

    private KeyBordStateUtil.onKeyBordStateListener mOnKeyBordStateListener = new KeyBordStateUtil.onKeyBordStateListener() {
        @Override
        public void onSoftKeyBoardShow(int keyBoardHeight) {
            mBottomLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomLayout.getLayoutParams();
            // Lifts the bottom bar by exactly the keyboard height so it rests on top of the
            // keyboard. The same height is stored as the default and given to the emoticon popup
            // so the panel can match it.
            layoutParams.bottomMargin = keyBoardHeight;
            mBottomLayout.setLayoutParams(layoutParams);
            UGCPubUtils.setDefKeyboardHeight(PicturePublishBaseActivity.this, keyBoardHeight);
            emoticonsKeyBoardPopWindow.setPopHeight(keyBoardHeight);
        }

        @Override
        public void onSoftKeyBoardHide() {
            mBottomLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        if (emoticonsKeyBoardPopWindow != null) {
            emoticonsKeyBoardPopWindow.showPopupWindow();
        }
    }

    protected abstract View getPublishContentView();
    protected abstract void setPubState();
    protected abstract void dealLeftClick();
    protected abstract void dealRightClick();

    @Override
    public void onBackPressed() {
        // While the emoticon popup is showing, back goes to showPopupWindow instead of asking to
        // cancel the post.
        if (emoticonsKeyBoardPopWindow != null && emoticonsKeyBoardPopWindow.isShowing()) {
            emoticonsKeyBoardPopWindow.showPopupWindow();
        } else {
            dealLeftClick();
        }
    }

    @Override
    public void finish() {
        // The keyboard is closed before finishing. overridePendingTransition is called right after
        // super.finish, as Android requires for the exit animation to apply.
        UGCPubUtils.closeSoftKeyboard(this);
        super.finish();
        overridePendingTransition(R.anim.lf_ugc_publish_left_fade_in, R.anim.lf_ugc_publish_left_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the delayed setup from running against a destroyed activity. A listener is removed
        // only if that setup has already run.
        mEditText.removeCallbacks(mDelayedSetup);
        if (keyBordStateUtil != null) {
            keyBordStateUtil.removeOnKeyBordStateListener();
        }
    }
}
