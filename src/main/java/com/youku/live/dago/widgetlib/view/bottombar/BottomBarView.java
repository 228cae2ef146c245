/*
 * A horizontal LinearLayout that holds the bottom-bar buttons. initChilds builds the button list,
 * which holds a single chat button, and updateChildView sorts that list by getType() and re-adds
 * the views in that order. The setters forward live-room data, chat visibility, width, position
 * and tracking info to the chat button, and they do nothing until initChilds has created it. Each
 * public method first offers the call to $ipChange and skips its own body when that hook takes it.
 */
package com.youku.live.dago.widgetlib.view.bottombar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BottomBarView extends LinearLayout {

    private static transient IpChange $ipChange;
    public static final String TAG = "BottomBarView";
    /**
     * Buttons in display order once updateChildView has sorted them; each initChilds call rebuilds
     * this list from empty.
     */
    private List<BaseBottomBarBtn> mChilds = new ArrayList<>();
    /**
     * The same chat button that is also held in mChilds; it stays null until initChilds runs,
     * which is why every setter checks it before forwarding.
     */
    private BottomBarChatBtn mChatBtn;

    public BottomBarView(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void initChilds(BaseBottomBarBtn.OnBtnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "32403")) {
            $ipChange.ipc$dispatch("32403", new Object[]{this, listener});
            return;
        }
        // Clearing first keeps a second initChilds call from leaving the old chat button in the
        // list next to the new one.
        mChilds.clear();
        mChatBtn = new BottomBarChatBtn(getContext(), listener);
        // Gives the chat button a fixed resource id so it can be looked up by id in the view tree.
        mChatBtn.setId(R.id.dago_bottombar_edittext);
        mChilds.add(mChatBtn);

        updateChildView();
    }

    private void updateChildView() {
        if (AndroidInstantRuntime.support($ipChange, "32407")) {
            $ipChange.ipc$dispatch("32407", new Object[]{this});
            return;
        }
        // Sorts ascending by getType(): a button of type 1 lands left of one of type 3, and equal
        // types return 0, so the stable Collections.sort keeps their insertion order.
        Collections.sort(mChilds, new Comparator<BaseBottomBarBtn>() {

            private static transient IpChange $ipChange;

            @Override
            public int compare(BaseBottomBarBtn o1, BaseBottomBarBtn o2) {
                if (AndroidInstantRuntime.support($ipChange, "32450")) {
                    return ((Integer)$ipChange.ipc$dispatch("32450", new Object[]{this, o1, o2})).intValue();
                }
                if (o1.getType() > o2.getType()) {
                    return 1;
                } else if (o1.getType() == o2.getType()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // Existing children are detached before re-adding so each button appears once; calling
        // addView on a view that still has a parent throws IllegalStateException.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (BaseBottomBarBtn btn : mChilds) {
            addView(btn);
        }
    }

    public void setParams(LiveFullInfoData liveFullInfoData) {
        if (AndroidInstantRuntime.support($ipChange, "32413")) {
            $ipChange.ipc$dispatch("32413", new Object[]{this, liveFullInfoData});
            return;
        }
        // Concatenating with "" turns each field into text; any field that is a null reference
        // becomes the text null. A null liveFullInfoData throws NullPointerException here.
        String liveId = "" + liveFullInfoData.liveId;
        String screenId = "" + liveFullInfoData.screenId;
        String ytid = "" + liveFullInfoData.anchorYtid;

        // Without initChilds having run, the converted ids are simply dropped.
        if (mChatBtn != null) {
            mChatBtn.setParams(liveId, screenId, ytid);
        }
    }

    public void setOpenChat(int chat) {
        if (AndroidInstantRuntime.support($ipChange, "32418")) {
            $ipChange.ipc$dispatch("32418", new Object[]{this, Integer.valueOf(chat)});
            return;
        }
        if (mChatBtn != null) {
            mChatBtn.setOpenChat(chat);
        }
    }

    public void setChatWidth(int width) {
        if (AndroidInstantRuntime.support($ipChange, "32422")) {
            $ipChange.ipc$dispatch("32422", new Object[]{this, Integer.valueOf(width)});
            return;
        }
        if (mChatBtn != null) {
            mChatBtn.setChatWidth(width);
        }
    }

    public void setChatPosition(int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "32425")) {
            // The four ints are autoboxed into the argument array handed to the hook.
            $ipChange.ipc$dispatch("32425", new Object[]{this, left, top, right, bottom});
            return;
        }
        if (mChatBtn != null) {
            mChatBtn.setChatPosition(left, top, right, bottom);
        }
    }

    public void setUTInfo(String utPage, String utSpm, String utAppName, boolean isAd) {
        if (AndroidInstantRuntime.support($ipChange, "32435")) {
            $ipChange.ipc$dispatch("32435", new Object[]{this, utPage, utSpm, utAppName, Boolean.valueOf(isAd)});
            return;
        }
        if (mChatBtn != null) {
            mChatBtn.setUTInfo(utPage, utSpm, utAppName, isAd);
        }
    }

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "32432")) {
            $ipChange.ipc$dispatch("32432", new Object[]{this});
            return;
        }
    }
}
