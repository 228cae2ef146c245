/*
 * A toolbar layout that inflates its own children and exposes the logo text and the search and
 * history buttons. Construction inflates the layout, then initView looks up the children. Both
 * buttons share one click listener only when the context is a BaseActivity. A click reads the
 * button's ActionMenu tag and passes that menu's id to the activity. Every method first checks the
 * static $ipChange hook and, if it is set, forwards to it instead of running its own body;
 * ipc$super lets forwarded code reach the parent's onFinishInflate.
 */
package com.youku.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.webviewsdk.R;
import com.youku.ui.BaseActivity;
import com.youku.ui.activity.actionbar.ActionMenu;

public class CustomToolbar extends RelativeLayout {
    /**
     * When non-null, each method below calls ipc$dispatch with a JVM-style signature string and an
     * array of the receiver followed by the arguments, then skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private View customToolBar;
    private ImageView historyButton;
    private TextView logoTextView;
    private Context mContext;
    private boolean mIsInited;
    private ImageView searchButton;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflation must come before initView, because findViewById only finds children this call
        // has just added.
        inflate(context, R.layout.webview_custom_toolbar, this);
        this.initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
        } else {
            super.onFinishInflate();
            // In a layout editor preview no children are looked up, so every view field stays
            // null.
            if (!this.isInEditMode()) {
                this.customToolBar = this.findViewById(R.id.custom_tool_bar);
                this.logoTextView = (TextView) this.findViewById(R.id.logo_text);
                // Without a BaseActivity context, searchButton and historyButton stay null and
                // mIsInited stays false.
                if (this.mContext instanceof BaseActivity) {
                    final BaseActivity activity = (BaseActivity) this.mContext;
                    // The listener tells the two buttons apart only by the ActionMenu tag set
                    // below; untagged views and tags of other types do nothing.
                    OnClickListener listener = new OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange clickChange = $ipChange;
                            if (clickChange != null && clickChange instanceof IpChange) {
                                clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                            } else if (view.getTag() != null) {
                                if (view.getTag() instanceof ActionMenu) {
                                    ActionMenu menu = (ActionMenu) view.getTag();
                                    activity.wE(menu.id);
                                }

                            }
                        }
                    };
                    this.searchButton = (ImageView) this.findViewById(R.id.action_search);
                    this.historyButton = (ImageView) this.findViewById(R.id.action_history);
                    this.searchButton.setTag(ActionMenu.search);
                    this.historyButton.setTag(ActionMenu.history);
                    this.searchButton.setOnClickListener(listener);
                    this.historyButton.setOnClickListener(listener);
                    // Set only once both buttons are tagged and wired.
                    this.mIsInited = true;
                }
            }

        }
    }

    public void setLogoText(String text) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLogoText.(Ljava/lang/String;)V", new Object[]{this, text});
        } else {
            // logoTextView is assigned only outside edit mode, so this needs initView to have
            // looked it up.
            this.logoTextView.setText(text);
        }
    }

    public void setIcon(@DrawableRes int resId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setIcon.(I)V", new Object[]{this, Integer.valueOf(resId)});
        } else {
            // The drawable goes into the left compound slot at its intrinsic size, and the other
            // three slots are cleared.
            this.logoTextView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(resId), null, null, null);
        }
    }

    public View getIcon() {
        IpChange change = $ipChange;
        // The logo TextView itself is returned, since setIcon draws the icon inside it.
        return change != null && change instanceof IpChange ? (View) change.ipc$dispatch("getIcon.()Landroid/view/View;", new Object[]{this}) : this.logoTextView;
    }

    public ImageView[] getImageViews() {
        IpChange change = $ipChange;
        // Builds a new two-element array on each call, search first and history second; both
        // entries are null when the buttons were never wired.
        return change != null && change instanceof IpChange ? (ImageView[]) change.ipc$dispatch("getImageViews.()[Landroid/widget/ImageView;", new Object[]{this}) : new ImageView[]{this.searchButton, this.historyButton};
    }

    // Routes super calls from patched code by the hash of the method signature.
    public static Object ipc$super(CustomToolbar toolbar, String signature, Object... args) {
        try {
            switch (signature.hashCode()) {
                case -436676516:
                    // This is the only signature handled.
                    toolbar.super$onFinishInflate();
                    return null;
                default:
                    // Any other signature fails, and the message reports both the signature and
                    // its hash.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            signature, Integer.valueOf(signature.hashCode()), "com/youku/ui/widget/CustomToolbar"));
            }
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught Throwable unchanged, so the InstantReloadException above
            // also escapes as it is.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked Throwable escapes without being wrapped
        // or declared.
        throw (T) thrown;
    }

    /**
     * Gives the static router a way to run the parent's onFinishInflate on a given instance, which
     * it cannot do with super directly.
     */
    private void super$onFinishInflate() {
        super.onFinishInflate();
    }
}
