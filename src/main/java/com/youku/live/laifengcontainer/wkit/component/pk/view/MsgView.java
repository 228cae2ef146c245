/*
 * Hosts chat-area message banners: it inflates a layout, keeps its FrameLayout container, and
 * callers add a PK broadcast view, a lucky-god message view, or both into it at wrap-content size.
 * Callers first add a view with setPkBroadCastView or setLuckyGodView. They may then attach
 * animation listeners and push content through initPkMsg or initLuckyMsg, which forward to the
 * matching child. Each method first asks AndroidInstantRuntime whether a replacement is registered
 * under its id; if so, it forwards the call to $ipChange and skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.gift.luckygod.LuckyGodMsgView;
import com.youku.live.laifengcontainer.R;

public class MsgView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "MsgView";
    /**
     * Set in init from the inflated layout and used as the parent of every added child. Each
     * constructor runs init, so the container exists before either set method is called.
     */
    private FrameLayout mContainerView;
    private LuckyGodMsgView mLuckyView;
    private PkBroadCastView mPkView;

    public MsgView(Context context) {
        super(context);
        init();
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this view as parent and attaches the result, so msg_view_container becomes a
     * descendant of this RelativeLayout and findViewById on this view can find it.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "52760")) {
            $ipChange.ipc$dispatch("52760", new Object[]{this});
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_layout_msg_container, this);
        this.mContainerView = (FrameLayout) findViewById(R.id.msg_view_container);
    }

    public void setPkBroadCastView() {
        if (AndroidInstantRuntime.support($ipChange, "52767")) {
            $ipChange.ipc$dispatch("52767", new Object[]{this});
            return;
        }
        // Each call creates and adds a fresh view. An earlier one stays in the container, and only
        // the field moves to the new instance.
        this.mPkView = new PkBroadCastView(getContext());
        this.mContainerView.addView(this.mPkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLuckyGodView() {
        if (AndroidInstantRuntime.support($ipChange, "52789")) {
            $ipChange.ipc$dispatch("52789", new Object[]{this});
            return;
        }
        this.mLuckyView = new LuckyGodMsgView(getContext());
        this.mContainerView.addView(this.mLuckyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does nothing until a PK view has been added; setLuckyViewAnimListener follows the same rule
     * for the lucky view.
     */
    public void setPkViewAnimListener(PkBroadCastView.OnAnimationStateListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "52796")) {
            $ipChange.ipc$dispatch("52796", new Object[]{this, listener});
        } else if (this.mPkView != null) {
            this.mPkView.setOnAnimationStateListener(listener);
        }
    }

    public void setLuckyViewAnimListener(LuckyGodMsgView.OnAnimationStateListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "52806")) {
            $ipChange.ipc$dispatch("52806", new Object[]{this, listener});
        } else if (this.mLuckyView != null) {
            this.mLuckyView.setOnAnimationStateListener(listener);
        }
    }

    /**
     * Requires setPkBroadCastView to have been called first so mPkView is set; initLuckyMsg has
     * the same order rule with setLuckyGodView.
     */
    public void initPkMsg(CharSequence data) {
        if (AndroidInstantRuntime.support($ipChange, "52829")) {
            $ipChange.ipc$dispatch("52829", new Object[]{this, data});
        } else {
            this.mPkView.initPkMsg(data);
        }
    }

    public void initLuckyMsg(String data, int type) {
        if (AndroidInstantRuntime.support($ipChange, "52840")) {
            $ipChange.ipc$dispatch("52840", new Object[]{this, data, Integer.valueOf(type)});
        } else {
            this.mLuckyView.showMessage(data, type);
        }
    }
}
