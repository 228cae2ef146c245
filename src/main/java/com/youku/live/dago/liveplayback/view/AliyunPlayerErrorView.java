/*
 * Full-size overlay that shows a playback error message, an optional error code and a refresh
 * button, and passes refresh and back taps to a Callback. show, showPiP, hide and setText post
 * their view changes to a main-looper Handler. They may therefore be called from any thread and
 * take effect on a later main-thread turn. A layout listener centres the message block in
 * landscape and places it 30% down in portrait. The overlay starts hidden, and a refresh tap with
 * network available hides it again before asking the callback to replay.
 */
package com.youku.live.dago.liveplayback.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.toast.IToast;

public class AliyunPlayerErrorView extends FrameLayout implements View.OnClickListener, View.OnLayoutChangeListener{
    private View mRootView;
    private View mContent;
    private TextView mTextErrorMsg, mTextErrorCode, mTextErrorPIP;
    private Button mRefresh;
    private ImageView mBtnFinish;
    private Context mContext;
    private Handler mHandler;
    private Callback mCallback;

    /**
     * inflate is given this view as parent, so the layout is attached to it and the returned view
     * is this view itself. mRootView is therefore this overlay, and hiding it hides everything.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dago_player_template1, this);
        mContent = mRootView.findViewById(R.id.content);
        mRootView.setVisibility(GONE);

        mBtnFinish = (ImageView) mRootView.findViewById(R.id.btn_back);
        // The back button starts hidden and no method here makes it visible. Refresh visibility is
        // set on each show call instead.
        mBtnFinish.setVisibility(GONE);
        mBtnFinish.setOnClickListener(this);
        mRefresh = (Button) mRootView.findViewById(R.id.btn);
        mRefresh.setText("刷新");
        mRefresh.setVisibility(GONE);
        mRefresh.setOnClickListener(this);
        mTextErrorMsg = (TextView) mRootView.findViewById(R.id.tv);
        mTextErrorCode = (TextView) mRootView.findViewById(R.id.code);
        mTextErrorPIP = (TextView) mRootView.findViewById(R.id.tv_pip);
        mHandler = new Handler(Looper.getMainLooper());
        mRootView.addOnLayoutChangeListener(this);
    }

    public AliyunPlayerErrorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AliyunPlayerErrorView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AliyunPlayerErrorView(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the inflated layout view, which is this view, rather than the top of the window
     * hierarchy that View.getRootView normally returns.
     */
    @Override
    public View getRootView(){
        return mRootView;
    }

    /**
     * Shows the text with the refresh button and no error code.
     */
    public void show(String text){
        show(text, true);
    }

    public void show(String text, boolean refresh) {
        show(text, null, refresh);
    }

    /**
     * A non-empty code is shown as 错误代码 [ code ]. A null or empty code hides the code line and
     * sets its text to null. The message, code and button are all set in one posted step, so each
     * call replaces the earlier error state except the PiP text.
     */
    public void show(final String text, final String code, final boolean refresh) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRootView.setVisibility(VISIBLE);
                mRefresh.setVisibility(refresh ? VISIBLE : GONE);
                mTextErrorMsg.setText(text);
                String errorCode = null;
                if (!TextUtils.isEmpty(code)) {
                    errorCode = "错误代码 [ "+code+" ]";
                    mTextErrorCode.setVisibility(VISIBLE);
                } else {
                    mTextErrorCode.setVisibility(GONE);
                }
                mTextErrorCode.setText(errorCode);
            }
        });
    }

    /**
     * Only sets the PiP text; the overlay's visibility is left unchanged.
     */
    public void showPiP(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTextErrorPIP.setText(text);
            }
        });
    }

    /**
     * Clears the message but leaves the code and PiP texts as they were.
     */
    public void hide() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRootView.setVisibility(GONE);
                mTextErrorMsg.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // onClick already runs on the main thread, so the overlay is hidden directly here rather
        // than through the handler.
        if (v == mRefresh) {
            // With no network, a toast is shown and the overlay stays visible so the tap can be
            // repeated.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                Dsl.getService(IToast.class).showCenterToast(getContext().getApplicationContext(), "网络连接失败，请稍后重试");
                return;
            }
            mRootView.setVisibility(View.GONE);
            // The callback is optional. Without one, a refresh tap only hides the overlay and a
            // back tap does nothing.
            if(mCallback!=null){
                mCallback.rePlay();
            }
        } else if(v == mBtnFinish){
            if(mCallback!=null){
                mCallback.finish();
            }
        }
    }

    public void setText(final String text){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTextErrorMsg.setText(text);
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Skips the work when the bounds did not change, and when either side is zero, since
        // orientation cannot be judged from a zero size.
        if(left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom){
            return;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        if(w == 0 || h == 0){
            return ;
        }
        // Wider than tall counts as landscape and centres the block both ways. Otherwise the block
        // is centred horizontally with a top margin of 30% of the height; for example, a height of
        // 1000 px gives topMargin 300. Fresh FrameLayout params are built each time, replacing any
        // margins from the layout file.
        if(w>h){//横屏
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mContent.setLayoutParams(layoutParams);
        }else{
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = (int) (h*0.30f);
            mContent.setLayoutParams(layoutParams);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void rePlay();

        void finish();
    }
}
