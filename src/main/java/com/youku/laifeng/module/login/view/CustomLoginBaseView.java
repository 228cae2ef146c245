/*
 * Base layout for the login views, holding the listener that receives user actions and the
 * protocol title, URL and type that subclasses read after setProtocol. Subclasses override
 * setProtocol and setHint to display these values, and report taps back through LoginViewListener.
 */
package com.youku.laifeng.module.login.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomLoginBaseView extends RelativeLayout {

    private String TAG = "CustomLoginBaseView";
    /**
     * Stays null until setViewListener is called, so OneClickLoginView checks it before each
     * callback.
     */
    protected LoginViewListener viewListener;
    protected int protocolType;
    protected String protocolTitle;
    protected String protocolUrl;

    public CustomLoginBaseView(@NonNull Context context) {
        super(context);
    }

    public CustomLoginBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoginBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewListener(LoginViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setProtocol(String title, String url, int type) {
        this.protocolType = type;
        this.protocolTitle = title;
        this.protocolUrl = url;
    }

    /**
     * Stores nothing here; a subclass that shows a hint overrides this method.
     */
    public void setHint(String hint) {

    }

    public interface LoginViewListener {
        void onStateChange(int state, boolean isAutoChange);

        void onDismiss();

        void onOtherNumber();

        void onMoreOption(int state);

        void onAgree(boolean isLogin);

        void onBack();

        /** loginType: 0 Alipay, 2 Weibo, 3 WeChat, 4 QQ; protocolChecked: the protocol box. */
        void loginWithThirdParty(int loginType, boolean protocolChecked);
    }
}
