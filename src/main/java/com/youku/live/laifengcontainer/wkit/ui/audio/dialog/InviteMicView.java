/*
 * Shows an invite-to-mic panel, a LinearLayout with two tabs: one pages through the room's users
 * and the other through the anchor's fans. initView wires a scroll listener, the two tab buttons
 * and a ManagerPresenter callback. The buttons and a scroll to the end of the list ask the
 * presenter for a page, and the callbacks write that page into RoomUserAdapter and advance the
 * page counter. mCurrentMode, both page counters and both end-of-list flags are shared between
 * these listeners. setRoomInfo must be called before any load, because both requests read fields
 * of mRoomInfo.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.RoomUserAdapter;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;
import com.youku.live.laifengcontainer.wkit.ui.audio.listener.OnRoomUserItemListener;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.IManagerCallback;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.ManagerPresenter;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import java.util.List;

public class InviteMicView extends LinearLayout {

    /**
     * Values for mCurrentMode, also passed to RoomUserAdapter.setCurrentMode; users is the
     * starting mode.
     */
    public final static int TYPE_MODE_USERS = 1;
    public final static int TYPE_MODE_FANS = 2;
    /**
     * Each method reads this first, and when AndroidInstantRuntime.support accepts it for the
     * method's key, ipc$dispatch runs instead of the method body.
     */
    private transient static IpChange $ipChange;

    private TextView mUserBtn;
    private TextView mFanBtn;
    private RecyclerView mRecyclerView;
    private RoomUserAdapter mRoomUserAdapter;

    /**
     * Decides which list a scroll to the end extends and whether a fans response is applied.
     */
    private int mCurrentMode = TYPE_MODE_USERS;
    /**
     * Next fans page to request, counted from 1.
     */
    private int mFanPageNo = 1; // 粉丝页码
    /**
     * Set true by the fans callback once the last page has arrived; requestFansList sends nothing
     * while it is true.
     */
    private boolean mIsRequestFansList = false; // 是否请求了粉丝列表全部数据

    /**
     * Next users page to request, counted from 0, and advanced by one on each successful response.
     */
    private int mUserPageNo = 0; // 普通用户邀请列表
    private boolean mIsRequestUserList = false; // 是否请求了用户全部数据

    private ManagerPresenter mPresenter;
    private LaifengRoomInfoData mRoomInfo;
    private ActorRoomUserInfo mRoomUserInfo;
    private List<String> onMicUserList;

    /**
     * All three constructors end in initView, so the view is wired however it is created.
     */
    public InviteMicView(Context context) {
        super(context);
        initView(context);
    }

    public InviteMicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InviteMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The other methods use the views, adapter and presenter created here.
     */
    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42274")) {
            change.ipc$dispatch("42274", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_invite_mic_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv);
        mUserBtn = (TextView) findViewById(R.id.user_btn);
        mFanBtn = (TextView) findViewById(R.id.fan_btn);

        // Vertical and not reversed, so the last adapter position is at the bottom of the list.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42331")) {
                    change.ipc$dispatch("42331", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int lastChildPosition = recyclerView.getChildCount();
                // 0: scrolling has stopped (idle)
                if (newState == 0 && lastVisibleItem == totalItemCount - 1 && lastChildPosition > 0) {
                    // In fans mode the end-of-list flag is checked later, in requestFansList,
                    // while users mode checks mIsRequestUserList here.
                    if (mCurrentMode == TYPE_MODE_FANS) {
                        updateFansList();
                    } else if (!mIsRequestUserList) {
                        updateRoomUserList(mUserPageNo);
                    }
                }
            }
        });
        mRoomUserAdapter = new RoomUserAdapter(context);
        mRecyclerView.setAdapter(mRoomUserAdapter);

        mUserBtn.setOnClickListener(new OnClickListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42448")) {
                    change.ipc$dispatch("42448", new Object[]{this, v});
                    return;
                }
                // The flags and counter are reset before the same-tab check, so tapping the active
                // tab still rewinds it: the next scroll to the end requests page 0 again, and that
                // response replaces the list instead of appending.
                mIsRequestFansList = false;
                mIsRequestUserList = false;
                mUserPageNo = 0;
                if (mCurrentMode == TYPE_MODE_USERS) {
                    return;
                }
                mCurrentMode = TYPE_MODE_USERS;
                mRoomUserAdapter.setCurrentMode(mCurrentMode);
                // Page 0 is requested directly, and its response replaces the adapter's list
                // because mUserPageNo is 0.
                updateRoomUserList(0);
            }
        });
        mFanBtn.setOnClickListener(new OnClickListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42364")) {
                    change.ipc$dispatch("42364", new Object[]{this, v});
                    return;
                }
                mIsRequestUserList = false;
                mIsRequestFansList = false;
                // Same as the users tab, but fans pages start at 1 and page 1's response replaces
                // the list.
                mFanPageNo = 1;
                if (mCurrentMode == TYPE_MODE_FANS) {
                    return;
                }
                mCurrentMode = TYPE_MODE_FANS;
                mRoomUserAdapter.setCurrentMode(mCurrentMode);
                updateFansList();
            }
        });

        mPresenter = new ManagerPresenter();
        // Only onFansListSuccess, onFansListError and onRoomUserListSuccess change state here; the
        // other callbacks do nothing beyond their dispatch check.
        mPresenter.setCallback(new IManagerCallback() {
            private transient static IpChange $ipChange;

            @Override
            public void onError(String message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42424")) {
                    change.ipc$dispatch("42424", new Object[]{this, message});
                }
            }

            @Override
            public void onFansListSuccess(List<IAudioMicListBean> data, int totalPage) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42394")) {
                    change.ipc$dispatch("42394", new Object[]{this, data, Integer.valueOf(totalPage)});
                    return;
                }
                // The flag is cleared first so each response recomputes it; a fans page that
                // arrives after a switch to users mode is dropped without advancing mFanPageNo.
                mIsRequestFansList = false;
                if (null == mRoomUserAdapter) return;
                if (mCurrentMode != TYPE_MODE_FANS) return;
                // Fans pages count from 1, so the last page is reached when mFanPageNo equals
                // totalPage. With totalPage 2, page 1 sets the list and the counter becomes 2;
                // page 2 gives 2 >= 2, sets the flag, appends, and the counter becomes 3.
                if (mFanPageNo >= totalPage) { // 判断总页数
                    mIsRequestFansList = true;
                }
                if (mFanPageNo == 1) {
                    mRoomUserAdapter.setUserList(data);
                } else {
                    mRoomUserAdapter.addUserList(data);
                }
                mFanPageNo++;
            }

            @Override
            public void onFansListError() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42402")) {
                    change.ipc$dispatch("42402", new Object[]{this});
                    return;
                }
                // Only the flag is cleared and mFanPageNo stays, so the next scroll to the end
                // asks for the same page again.
                mIsRequestFansList = false;
            }

            @Override
            public void onWaitingUserListSuccess(List<IAudioMicListBean> data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42385")) {
                    change.ipc$dispatch("42385", new Object[]{this, data});
                }
            }

            @Override
            public void onRoomUserListSuccess(List<IAudioMicListBean> data, int totalPage) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42389")) {
                    change.ipc$dispatch("42389", new Object[]{this, data, Integer.valueOf(totalPage)});
                    return;
                }
                // This response is applied whatever mCurrentMode holds.
                mIsRequestUserList = false;
                if (null == mRoomUserAdapter) return;
                // Users pages count from 0, so the last index is totalPage - 1. With totalPage 3,
                // pages 0 and 1 leave the flag false; page 2 gives 2 >= 2, sets it, and the
                // counter becomes 3, so scrolling stops loading. With totalPage 0 or 1, the flag
                // is set on page 0.
                if (mUserPageNo >= totalPage - 1) { // 判断总页数
                    mIsRequestUserList = true;
                }
                if (mUserPageNo == 0) {
                    mRoomUserAdapter.setUserList(data);
                } else {
                    mRoomUserAdapter.addUserList(data);
                }
                mUserPageNo++;
            }

            @Override
            public void onInviteUserSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42418")) {
                    change.ipc$dispatch("42418", new Object[]{this});
                }
            }

            @Override
            public void onKickDownMicSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42416")) {
                    change.ipc$dispatch("42416", new Object[]{this});
                }
            }

            @Override
            public void onMuteRemoteSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42404")) {
                    change.ipc$dispatch("42404", new Object[]{this});
                }
            }

            @Override
            public void onUnMuteRemoteSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42410")) {
                    change.ipc$dispatch("42410", new Object[]{this});
                }
            }

            @Override
            public void onPassMicApplySuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42412")) {
                    change.ipc$dispatch("42412", new Object[]{this});
                }
            }

            @Override
            public void onHangUp() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42419")) {
                    change.ipc$dispatch("42419", new Object[]{this});
                }
            }
        });
    }

    /**
     * The adapter is created in initView, so the listener is forwarded to it straight away.
     */
    public void setOnRoomUserItemListener(OnRoomUserItemListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42277")) {
            change.ipc$dispatch("42277", new Object[]{this, listener});
            return;
        }
        if (null != mRoomUserAdapter) {
            mRoomUserAdapter.setOnItemListener(listener);
        }
    }

    /**
     * mRoomInfo and its room must already be set, because room.id is read without a check; the
     * users tab is marked selected once the request is sent.
     */
    public void updateRoomUserList(int pageNo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42280")) {
            change.ipc$dispatch("42280", new Object[]{this, Integer.valueOf(pageNo)});
            return;
        }
        if (null != mPresenter) {
            mPresenter.roomUserList("" + mRoomInfo.room.id, pageNo);
            changeSwitch(true);
        }
    }

    /**
     * Takes no page number because requestFansList uses mFanPageNo; the fans tab is marked
     * selected even when the end-of-list flag stops the request.
     */
    private void updateFansList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42282")) {
            change.ipc$dispatch("42282", new Object[]{this});
            return;
        }
        if (null != mPresenter) {
            requestFansList();
            changeSwitch(false);
        }
    }

    /**
     * Requests the anchor's fans by ytid, and only while the last fans page has not yet arrived.
     */
    private void requestFansList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42286")) {
            change.ipc$dispatch("42286", new Object[]{this});
        } else if (!mIsRequestFansList && null != mPresenter) {
            mPresenter.fansList("" + mRoomInfo.anchor.ytid, mFanPageNo);
        }
    }

    /**
     * Leaves exactly one of the two tabs selected, or changes nothing if either button is missing.
     */
    private void changeSwitch(boolean isUserMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42287")) {
            change.ipc$dispatch("42287", new Object[]{this, Boolean.valueOf(isUserMode)});
            return;
        }
        if (null != mFanBtn && null != mUserBtn) {
            mFanBtn.setSelected(!isUserMode);
            mUserBtn.setSelected(isUserMode);
        }
    }

    /**
     * Only stores the room; no list is reloaded, so call this before the first load.
     */
    public void setRoomInfo(LaifengRoomInfoData roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42300")) {
            change.ipc$dispatch("42300", new Object[]{this, roomInfo});
        } else {
            mRoomInfo = roomInfo;
        }
    }

    public void setRoomUserInfo(ActorRoomUserInfo roomUserInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42304")) {
            change.ipc$dispatch("42304", new Object[]{this, roomUserInfo});
        } else {
            mRoomUserInfo = roomUserInfo;
        }
    }

    /**
     * The adapter receives the same list reference that this view stores.
     */
    public void setOnMicUserList(List<String> mOnMicUserList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42309")) {
            change.ipc$dispatch("42309", new Object[]{this, mOnMicUserList});
            return;
        }
        onMicUserList = mOnMicUserList;
        if (null != mRoomUserAdapter) mRoomUserAdapter.setOnMicUserList(mOnMicUserList);
    }
}
