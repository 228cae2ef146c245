/*
 * Ties a room activity's lifecycle to a data handler made by the subclass. setup creates the
 * handler, feeds it the activity intent and attaches the controller, then creates the fragment
 * manager once and, if the subclass opts in, registers with EventBus. onCreate also binds
 * ButterKnife views when enabled, while onReCreate repeats setup without binding. onDestroy
 * unregisters, unbinds, detaches and clears.
 */
package com.youku.laifeng.module.room.livehouse.controller.base;

import android.os.Bundle;

import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.manager.LiveFragmentManager;
import com.youku.laifeng.module.room.livehouse.manager.LiveInitCompleteListener;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * View controller of a room screen with its data handler and fragment manager. On create (or
 * re-create) the handler reads the activity's intent and the controller attaches to it; fragments
 * shown through the fragment manager get the handler. On destroy the controller detaches and the
 * handler is cleared.
 */
public abstract class LiveHouseBaseViewController<T extends LiveHouseBaseDataHandler> extends LFViewController
        implements LiveInitCompleteListener<LiveBaseFragment> {
    protected T mDataHandler;
    protected LiveFragmentManager mFragmentManager;

    public LiveHouseBaseViewController(BaseActivity activity) {
        super(activity);
    }

    public abstract T createDataHandler();

    public boolean supportEventBus() {
        return false;
    }

    public boolean supportButterKnife() {
        return false;
    }

    private void setup() {
        mDataHandler = createDataHandler();
        // The intent is parsed before attach, so the handler's role is known by the time the
        // controller attaches.
        mDataHandler.parseIntent(getActivity().getIntent());
        mDataHandler.attach(this);
        // Kept across a re-create so fragments stay with one manager; the handler, by contrast, is
        // made anew on every setup.
        if (mFragmentManager == null) {
            mFragmentManager = new LiveFragmentManager(getActivity());
        }
        // The check keeps a second setup from registering twice, which EventBus rejects with an
        // exception.
        if (supportEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onReCreate(Bundle savedInstanceState) {
        super.onReCreate(savedInstanceState);
        setup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
        if (supportButterKnife()) {
            ButterKnife.bind(this, getActivity());
        }
    }

    @Override
    public void initComplete(LiveBaseFragment fragment) {
        // Runs for each fragment the manager creates, so every fragment shares this controller's
        // current handler.
        fragment.setDataHandler(mDataHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (supportEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (supportButterKnife()) {
            ButterKnife.unbind(this);
        }
        // Null when onDestroy comes without a prior create; detach runs before clear.
        if (mDataHandler != null) {
            mDataHandler.detach(this);
            mDataHandler.clear();
        }
    }
}
